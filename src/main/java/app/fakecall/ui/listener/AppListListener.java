package app.fakecall.ui.listener;

/**
 * Told when AppUtils.loadAppList has finished; an empty message means the list loaded.
 */
public interface AppListListener {
    /**
     * Receives the failure text when loading stops short; otherwise an empty string.
     */
    void onAppListLoaded(String message);
}
