/*
 * Holds view references handed in by the caller and exposes them under role names that often
 * differ from the constructor's parameter names. Nothing here looks up views: every view arrives
 * by position, and this class only renames it and stores it in a final field. The set of views is
 * therefore fixed for the life of the binding.
 */
package binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of activity_ccp_class_attendance that CcpClassAttendance and its listeners use.
 */
public final class ActivityBinding {
    public final EditText etFirstMobile, etSecondMobile, etGuestMobile, etGuestName, etParticipantName,
            etStudentName, etParticipantMobile, etStudentMobile, etFirstName, etSecondName;
    public final ImageView Img;
    public final LinearLayout guestInputLayout, participantInputLayout, studentInputLayout, LLImg,
            guestListHeader, participantListHeader, studentListHeader,
            categoryOneLayout, categoryTwoLayout, categoryThreeLayout,
            participantHeaderRow, firstParticipantRow, secondParticipantRow;
    public final RadioGroup Rg1, Rg2, RgClasstype;
    public final RecyclerView rvGuests, rvParticipants, rvStudents;
    public final TextView TvAddMem, TvAddTrainer, TvAddTrainerNurse, TvAddTrainerNurse1;
    public final LinearLayout TvConductBy;
    public final EditText TvFamTrained;
    public final TextView TvLocation;
    public final EditText TvMothTrained;
    public final TextView TvRefreshGPD, TvRefreshLoaction, TvSesDate, TvSubmit;
    public final ImageView ivBack;
    public final RadioButton firstFamilyMemberButton, secondFamilyMemberButton;

    /**
     * Views arrive by position, and many neighbouring parameters share a type, such as the long
     * run of EditTexts and LinearLayouts. Swapping two arguments of the same type still compiles
     * and binds the wrong view, so check the caller's order against this list whenever a view is
     * added.
     */
    public ActivityBinding(LinearLayout root, EditText EtPhone1, EditText EtPhone2, EditText EtPhonenumber,
            EditText EtTraineeName, EditText EtTrainerName, EditText EtTrainerNameNurse, EditText EtTrainerPhonenumber,
            EditText EtTrainerPhonenumberNurse, EditText Etname1, EditText Etname2, ImageView Img,
            LinearLayout LLAddMember, LinearLayout LLAddTrainer, LinearLayout LLAddTrainerNurse, LinearLayout LLImg,
            LinearLayout LLTraineeDetails, LinearLayout LLTrainer, LinearLayout LLTrainerNurse,
            LinearLayout LLanc1, LinearLayout LLanc2, LinearLayout LLanc3,
            LinearLayout LLparticipant, LinearLayout LLparticipant1, LinearLayout LLparticipant2,
            RadioGroup Rg1, RadioGroup Rg2, RadioGroup RgClasstype,
            RecyclerView RvTrainee, RecyclerView RvTrainer, RecyclerView RvTrainerNurse,
            TextView TvAddMem, TextView TvAddTrainer, TextView TvAddTrainerNurse, TextView TvAddTrainerNurse1,
            LinearLayout TvConductBy, EditText TvFamTrained, TextView TvLocation, EditText TvMothTrained,
            TextView TvRefreshGPD, TextView TvRefreshLoaction, TextView TvSesDate, TextView TvSubmit,
            ImageView ivBack, RadioButton rbfam1, RadioButton rbfam2) {
        // Phone fields: EtPhone1 and EtPhone2 become the first and second mobile, matching Etname1
        // and Etname2 below.
        this.etFirstMobile = EtPhone1;
        this.etSecondMobile = EtPhone2;
        // The names change meaning here. The guest fields take EtPhonenumber and EtTraineeName,
        // the participant fields take the EtTrainer views, and the student fields take the
        // EtTrainer…Nurse views.
        this.etGuestMobile = EtPhonenumber;
        this.etGuestName = EtTraineeName;
        this.etParticipantName = EtTrainerName;
        this.etStudentName = EtTrainerNameNurse;
        this.etParticipantMobile = EtTrainerPhonenumber;
        this.etStudentMobile = EtTrainerPhonenumberNurse;
        this.etFirstName = Etname1;
        this.etSecondName = Etname2;
        this.Img = Img;
        // The input layouts are renamed the same way: LLAddMember feeds guests, LLAddTrainer feeds
        // participants and LLAddTrainerNurse feeds students.
        this.guestInputLayout = LLAddMember;
        this.participantInputLayout = LLAddTrainer;
        this.studentInputLayout = LLAddTrainerNurse;
        this.LLImg = LLImg;
        // The list headers follow that pattern too: LLTraineeDetails is the guest header,
        // LLTrainer the participant header and LLTrainerNurse the student header.
        this.guestListHeader = LLTraineeDetails;
        this.participantListHeader = LLTrainer;
        this.studentListHeader = LLTrainerNurse;
        // LLanc1 to LLanc3 become the three category layouts, in their numbered order.
        this.categoryOneLayout = LLanc1;
        this.categoryTwoLayout = LLanc2;
        this.categoryThreeLayout = LLanc3;
        // LLparticipant is the header row, and LLparticipant1 and LLparticipant2 are the first and
        // second participant rows.
        this.participantHeaderRow = LLparticipant;
        this.firstParticipantRow = LLparticipant1;
        this.secondParticipantRow = LLparticipant2;
        this.Rg1 = Rg1;
        this.Rg2 = Rg2;
        this.RgClasstype = RgClasstype;
        // The lists follow the input layouts: RvTrainee shows guests, RvTrainer shows participants
        // and RvTrainerNurse shows students.
        this.rvGuests = RvTrainee;
        this.rvParticipants = RvTrainer;
        this.rvStudents = RvTrainerNurse;
        this.TvAddMem = TvAddMem;
        this.TvAddTrainer = TvAddTrainer;
        this.TvAddTrainerNurse = TvAddTrainerNurse;
        this.TvAddTrainerNurse1 = TvAddTrainerNurse1;
        // TvConductBy and TvFamTrained keep their Tv names even though they are a LinearLayout and
        // an EditText, so the prefix does not mean TextView here.
        this.TvConductBy = TvConductBy;
        this.TvFamTrained = TvFamTrained;
        this.TvLocation = TvLocation;
        this.TvMothTrained = TvMothTrained;
        this.TvRefreshGPD = TvRefreshGPD;
        this.TvRefreshLoaction = TvRefreshLoaction;
        this.TvSesDate = TvSesDate;
        this.TvSubmit = TvSubmit;
        this.ivBack = ivBack;
        // rbfam1 and rbfam2 become the first and second family member buttons.
        this.firstFamilyMemberButton = rbfam1;
        this.secondFamilyMemberButton = rbfam2;
    }
}
