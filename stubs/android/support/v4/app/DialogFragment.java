// Stand-in for support-v4 DialogFragment: the platform android.app.DialogFragment (only real names are called).
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
}
