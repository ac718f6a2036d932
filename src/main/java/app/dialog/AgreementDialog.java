package app.dialog;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.milavia.taohua.R;

import app.config.AppConfig;
import app.util.SystemPrefs;

/**
 * First-run agreement. Agreeing is remembered and reported as "agreement_dismiss" to the host
 * fragment and to the activity; declining closes the app's screen.
 */
public class AgreementDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_agreement, container, false);
        TextView content = view.findViewById(R.id.agreement_content);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.agreement_agree).setOnClickListener(this);
        view.findViewById(R.id.agreement_disagree).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.agreement_agree) {
            SystemPrefs.setAgreement(requireContext(), false);
            AppConfig.getInstance().setNetworkAvailable(false);
            getParentFragmentManager().setFragmentResult("agreement_dismiss", new Bundle());
            requireActivity().getSupportFragmentManager().setFragmentResult("agreement_dismiss", new Bundle());
            dismiss();
        } else {
            dismiss();
            requireActivity().finish();
        }
    }
}
