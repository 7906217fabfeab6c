/*
 * Handles a tap on a participant row's delete icon. It removes the entry at the stored index from
 * participantList. If entries remain, it attaches a new SessionAdapter to rvParticipants;
 * otherwise it hides the list and its header. It then compares what is left with the number typed
 * into TvMothTrained, and shows participantInputLayout again while fewer participants are listed.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.ListItem;

public final class SessionRemoveListener implements View.OnClickListener {

    public final SessionAdapter sessionadapter;

    /**
     * Index from bind time, refreshed because every removal rebinds all rows through a new
     * adapter.
     */
    public final int position;


    @Override
    public void onClick(final View v) {
        // remove(int) moves each later entry down one place, so rows must be rebound to match.
        sessionadapter.activity.participantList.remove(position);
        if(sessionadapter.activity.participantList.size() > 0) {
            sessionadapter.activity.binding.rvParticipants.removeAllViews();
            sessionadapter.activity.binding.rvParticipants.setVisibility(View.VISIBLE);
            sessionadapter.activity.binding.participantListHeader.setVisibility(View.VISIBLE);

            for(int i = 0; i < sessionadapter.activity.participantList.size(); i++) {
                sessionadapter.activity.sessionAdapter = new SessionAdapter(sessionadapter.activity.participantList, sessionadapter.activity);

                sessionadapter.activity.layoutManager = new LinearLayoutManager(sessionadapter.activity);
                sessionadapter.activity.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                sessionadapter.activity.binding.rvParticipants.setLayoutManager(sessionadapter.activity.layoutManager);
                sessionadapter.activity.binding.rvParticipants.setAdapter(sessionadapter.activity.sessionAdapter);
                sessionadapter.activity.sessionAdapter.notifyDataSetChanged();
            }
        } else {
            sessionadapter.activity.binding.rvParticipants.setVisibility(View.GONE);
            sessionadapter.activity.binding.participantListHeader.setVisibility(View.GONE);
        }
        if(!sessionadapter.activity.binding.TvMothTrained.getText().toString().isEmpty()) {
            // For example, a typed "5" with 4 participants left shows the header and input.
            // Integer.parseInt throws NumberFormatException on text that is not a plain integer.
            if(sessionadapter.activity.participantList.size() < Integer.parseInt(sessionadapter.activity.binding.TvMothTrained.getText().toString())) {
                sessionadapter.activity.binding.participantListHeader.setVisibility(View.VISIBLE);
                sessionadapter.activity.binding.participantInputLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public SessionRemoveListener(SessionAdapter sessionadapter, ListItem item, int position) {
        this.sessionadapter = sessionadapter;
        this.position = position;
    }
}
