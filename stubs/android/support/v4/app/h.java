// Stand-in for support-v4 FragmentManager under its obfuscated name h: a platform FragmentManager with the
// aliases a() = beginTransaction() and a(int) = findFragmentById(int).
package android.support.v4.app;

public abstract class h extends android.app.FragmentManager {
    /** beginTransaction */
    public abstract FragmentTransaction a();

    /** findFragmentById */
    public abstract Fragment a(int id);
}
