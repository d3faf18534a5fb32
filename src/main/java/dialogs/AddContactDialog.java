/*
 * Dial pad dialog that sets itself as the data-binding presenter of voip_dialer, so the layout's
 * key, delete, call, transfer and hide handlers call back into this class. Digits are appended to
 * dialedNumber, and both actions read that text trimmed and do nothing when it is empty. Calling
 * starts a call and closes the dialog. Transfer opens the blind-transfer dialog and leaves this
 * one open. canTransfer checks the current VoIP call on each call.
 */
package dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.binding.DialpadBinding;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.CallTransferManager;
import com.evrizo.mobile.android.EvrizoCallsManager;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.cloudberry.R;

import voip.dialpad.DialpadPresenter;

/**
 * The dial pad (voip_dialer). The keys enter a number (a long press on 0 gives '+'), delete removes
 * the last character (a long press clears it all); the action calls the number, and while a VoIP
 * call can be transferred the transfer button hands that call to the number.
 */
public class AddContactDialog extends DialogFragment implements DialpadPresenter {

    private DialpadBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.voip_dialer, container, false);
        // Must be set before the layout's handlers fire, because they call through this presenter.
        binding.setPresenter(this);
        // Returning true consumes the long press, so the plain click does not also append '0'.
        binding.key0.setOnLongClickListener(v -> {
            onKeyPressed('+');
            return true;
        });
        binding.deleteButton.setOnLongClickListener(v -> {
            binding.dialedNumber.setText("");
            return true;
        });
        return binding.getRoot();
    }

    private String getNumber() {
        return binding.dialedNumber.getText().toString().trim();
    }

    @Override
    public void onKeyPressed(char key) {
        // Always appends at the end of the text, wherever the cursor is.
        binding.dialedNumber.append(String.valueOf(key));
    }

    @Override
    public void onBackspace() {
        Editable text = binding.dialedNumber.getText();
        // The guard keeps delete on an empty field from passing a negative start index.
        if (text.length() > 0) {
            text.delete(text.length() - 1, text.length());
        }
    }

    @Override
    public void onActionClicked() {
        String number = getNumber();
        // A number of only spaces trims to "" and is ignored.
        if (!TextUtils.isEmpty(number)) {
            EvrizoCallsManager.getInstance().makeCall(number, requireActivity(), null, null);
            dismiss();
        }
    }

    @Override
    public void onTransfer() {
        String number = getNumber();
        if (!TextUtils.isEmpty(number)) {
            // The same number is passed as both arguments. The dial pad stays open, so the user
            // can go back to it if the transfer dialog is cancelled.
            CallTransferManager.showVoipBlindTransferDialog(requireContext(), number, number);
        }
    }

    @Override
    public void onHide() {
        dismiss();
    }

    @Override
    public boolean canTransfer() {
        Call call = VoipCallsController.getInstance().getCurrentCall();
        // false when there is no current VoIP call.
        return call != null && call.canTransfer();
    }
}
