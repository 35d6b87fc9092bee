/*
 * Holds the book's layout as fixed tables indexed by para. PAGE_COUNTS is shifted by one so that
 * para k sits at [k], while the other two tables start with para 1 at [0]. Each start page is one
 * past the pages before it: para 2 starts at 1 + 21 = 22, and para 3 at 22 + 20 = 42.
 */
package data;

/** The book's table: a 15-line book of 612 pages in 30 paras. */
public final class PageTable {
    /** [0] the pages of the whole book, [k] the pages of para k. */
    public static final int[] PAGE_COUNTS = {612, 21, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
            20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 31};
    /** The book page on which para k starts, at [k - 1]. */
    public static final int[] PARA_START_PAGES = {1, 22, 42, 62, 82, 102, 122, 142, 162, 182, 202, 222, 242, 262,
            282, 302, 322, 342, 362, 382, 402, 422, 442, 462, 482, 502, 522, 542, 562, 582};
    /**
     * Thirty names in the same order as the start pages, so para k's name is at [k - 1].
     */
    public static final String[] PARA_NAMES = {"Alif Lam Mim", "Sayaqul", "Tilkal Rusul", "Lan Tanalu",
            "Wal Muhsanat", "La Yuhibbullah", "Wa Iza Samiu", "Wa Lau Annana", "Qalal Malau", "Wa Alamu",
            "Yatazirun", "Wa Ma Min Dabbah", "Wa Ma Ubarriu", "Rubama", "Subhanallazi", "Qal Alam", "Iqtaraba",
            "Qad Aflaha", "Wa Qalallazina", "Amman Khalaq", "Utlu Ma Uhiya", "Wa Man Yaqnut", "Wa Mali",
            "Fa Man Azlamu", "Ilaihi Yuraddu", "Ha Mim", "Qala Fa Ma Khatbukum", "Qad Samiallah", "Tabarakallazi",
            "Amma"};
}
