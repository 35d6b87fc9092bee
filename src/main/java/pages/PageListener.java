/*
 * Receives each new search text from its host.
 */
package pages;

/** Told the search text as it changes. */
public interface PageListener {
    void onSearchTextChanged(String text);
}
