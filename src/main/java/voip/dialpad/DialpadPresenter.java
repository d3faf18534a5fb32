package voip.dialpad;

/** What the dial pad (voip_dialer) hands its clicks to: keys, backspace, the call/transfer action and hide. */
public interface DialpadPresenter {

    void onKeyPressed(char key);

    void onBackspace();

    void onActionClicked();

    void onTransfer();

    void onHide();

    boolean canTransfer();
}
