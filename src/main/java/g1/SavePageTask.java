/*
 * Changes MainActivityTab.pageList for one page, then calls savePageList and updates the save
 * item: h_2 step 4 marks the page saved after an add, and f_2 step 3 marks it not saved otherwise.
 */
package g1;

import com.dratanex.myapplication104.MainActivityTab;

/** Saves (0) or unsaves (1) a page in MainActivityTab's page list, stores the list and shows it on the save item. */
public final class SavePageTask implements Runnable {
    private final MainActivityTab activity;
    private final String pageNo;
    private final int n;

    public SavePageTask(MainActivityTab activity, String pageNo, int n) {
        this.activity = activity;
        this.pageNo = pageNo;
        this.n = n;
    }

    @Override
    public void run() {
        // Any n other than 0 or 1 leaves the list as it is, but the list is still stored and the
        // page is still shown as not saved.
        switch (n) {
            case 0 -> activity.pageList.add(pageNo);
            case 1 -> activity.pageList.remove(pageNo);
        }
        activity.savePageList();
        (n == 0 ? new h_2(activity, 4) : new f_2(activity, 3)).run();
    }
}
