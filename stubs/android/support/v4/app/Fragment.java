// Stand-in for support-v4 Fragment: a platform android.app.Fragment that also runs the obfuscated
// lifecycle names (a(Bundle)=onCreate, a(LayoutInflater,ViewGroup,Bundle)=onCreateView, a(Activity)=onAttach,
// a(View,Bundle)=onViewCreated, d(Bundle)=onActivityCreated, t()=onResume, h_()=onDetach) after the real ones.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    private LoaderManager loaderManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        t();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        h_();
    }

    /** onAttach */
    public void a(Activity activity) {
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onViewCreated */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** onActivityCreated */
    public void d(Bundle savedInstanceState) {
    }

    /** onResume */
    public void t() {
    }

    /** onDetach */
    public void h_() {
    }

    /** getActivity */
    public Activity k() {
        return getActivity();
    }

    /** getResources */
    public Resources l() {
        return getResources();
    }

    /** getFragmentManager, as the support type */
    public FragmentManager n() {
        return FragmentManager.wrap(getFragmentManager());
    }

    /** getString */
    public String a(int resId) {
        return getString(resId);
    }

    @Override
    public LoaderManager getLoaderManager() {
        if (loaderManager == null) {
            loaderManager = new LoaderManager(super.getLoaderManager());
        }
        return loaderManager;
    }
}
