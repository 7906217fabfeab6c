/*
 * Looks up every view of the nurse training form from an already inflated root and keeps each in a
 * final field. The form's listeners and adapters then work through this object instead of calling
 * findViewById. Some fields are aliases of others rather than separate views, so showing or hiding
 * one also changes the other. The binding holds no logic; any id missing from the layout leaves
 * its field null.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavio.apcarecompanion.R;

/**
 * The views of the nurse training form (activity_care_companion_program_form), one field each.
 */
public final class CareCompanionProgramFormBinding {
    public final View rootView;
    public final ImageView homeButton;
    /**
     * The session date is a TextView, not an EditText, so it is set from code rather than typed.
     */
    public final TextView sessionDateInput;
    public final EditText sessionTopicInput;
    public final EditText traineeCountInput;
    public final TextView participantsHeader;
    public final LinearLayout participantsSection;
    public final LinearLayout participantsLayout;
    public final View participantsFooter;
    public final LinearLayout traineeEntryLayout;
    public final TextView tvFacilityType;
    /**
     * This pair of facility fields belongs to the trainee entry block; the "Second" pair belongs
     * to the trainer entry block.
     */
    public final TextView tvFacilityName;
    public final EditText traineeNameInput;
    public final EditText traineePhoneInput;
    /**
     * addMoreButton and addTrainerButton, which the add listeners hide, are the entry blocks that
     * hold the add buttons (traineeAddButton, trainerAddButton); the remove listeners show those
     * blocks again, and each button comes back with its block.
     */
    public final LinearLayout addMoreButton;
    public final TextView traineeAddButton;
    public final LinearLayout traineeListLayout;
    public final RecyclerView traineeRecycler;
    public final TextView conductedByButton;
    public final LinearLayout trainerEntryLayout;
    public final TextView tvFacilityTypeSecond;
    public final TextView tvFacilityNameSecond;
    public final EditText trainerNameInput;
    public final EditText trainerPhoneInput;
    public final LinearLayout addTrainerButton;
    public final TextView trainerAddButton;
    public final LinearLayout trainerLayout;
    public final RecyclerView trainerRecycler;
    public final TextView cameraButton;
    public final TextView gpsText;
    public final TextView saveButton;

    /**
     * The root must already be inflated from the form layout, since every field is looked up from
     * it once and never refreshed.
     */
    public CareCompanionProgramFormBinding(View root) {
        rootView = root;
        homeButton = root.findViewById(R.id.IvFormHome);
        sessionDateInput = root.findViewById(R.id.TvFormSessionDate);
        sessionTopicInput = root.findViewById(R.id.EtFormSessionTopic);
        traineeCountInput = root.findViewById(R.id.EtFormTraineeCount);
        participantsHeader = root.findViewById(R.id.TvFormParticipantsHeader);
        participantsSection = root.findViewById(R.id.LLFormParticipantsSection);
        participantsLayout = root.findViewById(R.id.LLFormParticipants);
        participantsFooter = root.findViewById(R.id.VFormParticipantsFooter);
        traineeEntryLayout = root.findViewById(R.id.LLFormTraineeEntry);
        tvFacilityType = root.findViewById(R.id.TvFormFacilityType);
        tvFacilityName = root.findViewById(R.id.TvFormFacilityName);
        traineeNameInput = root.findViewById(R.id.EtFormTraineeName);
        traineePhoneInput = root.findViewById(R.id.EtFormTraineePhone);
        // This is the same object as traineeEntryLayout, so hiding addMoreButton also hides the
        // trainee name and phone fields it contains.
        addMoreButton = traineeEntryLayout;
        traineeAddButton = root.findViewById(R.id.TvFormAddTrainee);
        traineeListLayout = root.findViewById(R.id.LLFormTraineeList);
        traineeRecycler = root.findViewById(R.id.RvFormTrainees);
        conductedByButton = root.findViewById(R.id.TvFormConductedBy);
        trainerEntryLayout = root.findViewById(R.id.LLFormTrainerEntry);
        tvFacilityTypeSecond = root.findViewById(R.id.TvFormFacilityTypeSecond);
        tvFacilityNameSecond = root.findViewById(R.id.TvFormFacilityNameSecond);
        trainerNameInput = root.findViewById(R.id.EtFormTrainerName);
        trainerPhoneInput = root.findViewById(R.id.EtFormTrainerPhone);
        // The same aliasing applies here: addTrainerButton and trainerEntryLayout are one layout.
        addTrainerButton = trainerEntryLayout;
        trainerAddButton = root.findViewById(R.id.TvFormAddTrainer);
        trainerLayout = root.findViewById(R.id.LLFormTrainerList);
        trainerRecycler = root.findViewById(R.id.RvFormTrainers);
        cameraButton = root.findViewById(R.id.TvFormCapture);
        gpsText = root.findViewById(R.id.TvFormGps);
        saveButton = root.findViewById(R.id.TvFormSave);
    }
}
