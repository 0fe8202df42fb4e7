/*
 * Bus event carrying either a search keyword or a keyboard-closing flag, picked by constructor.
 */
package co.obdedex.obdedex.middleware.bus;

public class SearchEvent {
    private String keyword;
    private boolean closeKeyboard;

    /**
     * The keyword form always leaves closeKeyboard false.
     */
    public SearchEvent(String _keyword) {
        keyword = _keyword;
        closeKeyboard = false;
    }

    /**
     * The boxed Boolean is unboxed into the primitive field, so a null Boolean throws
     * NullPointerException; the keyword is set to an empty string.
     */
    public SearchEvent(Boolean _closeKeyboard) {
        keyword = "";
        closeKeyboard = _closeKeyboard;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean getCloseKeyboard() {
        return closeKeyboard;
    }

    public void setCloseKeyboard(boolean closeKeyboard) {
        this.closeKeyboard = closeKeyboard;
    }
}
