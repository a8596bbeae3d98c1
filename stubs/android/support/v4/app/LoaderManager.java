// Stand-in for support-v4 LoaderManager: hands on to the wrapped platform android.app.LoaderManager,
// adapting the support LoaderCallbacks and Loader types.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class LoaderManager extends android.app.LoaderManager {
    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final android.app.LoaderManager lm;

    LoaderManager(android.app.LoaderManager lm) {
        this.lm = lm;
    }

    public <D> Loader<D> restartLoader(int id, Bundle args, final LoaderCallbacks<D> callbacks) {
        return (Loader<D>) lm.restartLoader(id, args, new android.app.LoaderManager.LoaderCallbacks<D>() {
            @Override
            public android.content.Loader<D> onCreateLoader(int id, Bundle args) {
                return callbacks.onCreateLoader(id, args);
            }

            @Override
            public void onLoadFinished(android.content.Loader<D> loader, D data) {
                callbacks.onLoadFinished((Loader<D>) loader, data);
            }

            @Override
            public void onLoaderReset(android.content.Loader<D> loader) {
                callbacks.onLoaderReset((Loader<D>) loader);
            }
        });
    }

    public <D> android.content.Loader<D> initLoader(int id, Bundle args, android.app.LoaderManager.LoaderCallbacks<D> cb) { return lm.initLoader(id, args, cb); }
    public <D> android.content.Loader<D> restartLoader(int id, Bundle args, android.app.LoaderManager.LoaderCallbacks<D> cb) { return lm.restartLoader(id, args, cb); }
    public void destroyLoader(int id) { lm.destroyLoader(id); }
    public <D> android.content.Loader<D> getLoader(int id) { return lm.getLoader(id); }
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { lm.dump(prefix, fd, writer, args); }
}
