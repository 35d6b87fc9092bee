/*
 * Implemented by the activity; PageListFragment calls addPageListener from onAttach to register.
 */
package pages;

/** The activity that PageListFragments register with. */
public interface PageListenerHost {
    void addPageListener(PageListener listener);

    void removePageListener(PageListener listener);

    void onListenersReady();

    void onRefreshRequested();
}
