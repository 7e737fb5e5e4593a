/*
 * Result codes and the two callbacks of the install-or-open dialog flow.
 */
package ad.installopen;

public interface InstallOpenCallback {
    int RESULT_CANCEL = 0;
    int RESULT_OPEN = 1;
    int RESULT_INSTALL = 2;

    /**
     * Codes returned by the SDK, equal in value to RESULT_OPEN and RESULT_INSTALL.
     */
    int RESULT_OPEN_APP = 1;
    int RESULT_INSTALL_APP = 2;

    void onDialogResult(int which);

    void onDialogDismiss(int which);
}
