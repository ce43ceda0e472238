package in.valvotra.touchnget.fragment;

/**
 * The give-tuition choice of Fragment_TutionTeacher: Fragment_TutionTeacherNeed under its own title.
 */
public class Fragment_TutionTeacher_Give extends Fragment_TutionTeacherNeed {

    @Override
    protected String title() {
        return "Give Tuition";
    }
}
