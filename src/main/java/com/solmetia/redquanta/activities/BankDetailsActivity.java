/*
 * Lets the user view and edit one bank account record. getData loads the saved record and the list
 * of bank choices and fills the form. When the server marks the record not editable, it disables
 * every field. The save button's label doubles as the mode: while it reads "add new bank", a tap
 * unlocks and clears the form. Otherwise a tap sends the form through save, which locks the form
 * again after a successful reply.
 */
package com.solmetia.redquanta.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solmetia.redquanta.R;
import com.solmetia.redquanta.adapters.ArrayAdapterGt;
import com.solmetia.redquanta.dialogs.FailureDialog;
import com.solmetia.redquanta.dialogs.SuccessDialog;
import com.solmetia.redquanta.models.IndiaProfile.Choice;
import com.solmetia.redquanta.models.IndiaProfile.DpBankResponse;
import com.solmetia.redquanta.models.PostProfileResponse;
import com.solmetia.redquanta.utils.RQUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankDetailsActivity extends BaseActivity {

    /**
     * Created only when the load succeeds, from the server's bank choices; save reads the selected
     * Choice back from the spinner.
     */
    ArrayAdapterGt<Choice> bankNameAdapter;
    Spinner spBankName;
    EditText etName, etAccNo, etBranchName, etBranchAddress, etNeft;
    Button btnSave;
    /**
     * Holds the last successful load response; it stays null until getData's callback fills it.
     */
    DpBankResponse dpBankResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.bank));
        spBankName = findViewById(R.id.sp_bank_name);
        etName = findViewById(R.id.et_name);
        etAccNo = findViewById(R.id.et_account_no);
        etBranchName = findViewById(R.id.et_branch_name);
        etBranchAddress = findViewById(R.id.et_branch_address);
        btnSave = findViewById(R.id.btn_save);
        etNeft = findViewById(R.id.et_neft);
        getData();
        // The listener is attached to the same view that btnSave holds.
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In read-only mode the button clears the form for a new bank entry
                if(btnSave.getText().toString().equalsIgnoreCase(BankDetailsActivity.this.getString(R.string.add_new_bank)))
                {
                    etName.setEnabled(true);
                    etAccNo.setEnabled(true);
                    etBranchName.setEnabled(true);
                    etBranchAddress.setEnabled(true);
                    etNeft.setEnabled(true);
                    spBankName.setEnabled(true);
                    etName.setText("");
                    etAccNo.setText("");
                    etBranchName.setText("");
                    etBranchAddress.setText("");
                    etNeft.setText("");
                    // Position 0 is the first bank choice from the server, so a new entry starts
                    // on that bank rather than on a blank.
                    spBankName.setSelection(0);
                    btnSave.setText(BankDetailsActivity.this.getString(R.string.save));
                }
                else
                    save();
            }
        });
    }


    private void getData() {
        showProgressDialog();
        restService.dpBank().enqueue(new Callback<DpBankResponse>() {
            @Override
            public void onResponse(Call<DpBankResponse> call, Response<DpBankResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body().getStatus() == 1) {

                    // Fields are locked before they are filled, so a read-only record still shows
                    // its saved values.
                    if (!response.body().getIsEditable()) {
                        etName.setEnabled(false);
                        etAccNo.setEnabled(false);
                        etBranchName.setEnabled(false);
                        etBranchAddress.setEnabled(false);
                        etNeft.setEnabled(false);
                        spBankName.setEnabled(false);
                        btnSave.setText(BankDetailsActivity.this.getString(R.string.add_new_bank));
                    }

                    dpBankResponse = response.body();
                    RQUtil.setText(dpBankResponse.getAccountHolderName(),etName,BankDetailsActivity.this);
                    RQUtil.setText(dpBankResponse.getAccountNumber(),etAccNo,BankDetailsActivity.this);
                    RQUtil.setText(dpBankResponse.getBranchName(),etBranchName,BankDetailsActivity.this);
                    RQUtil.setText(dpBankResponse.getAddress1(),etBranchAddress,BankDetailsActivity.this);
                    RQUtil.setText(dpBankResponse.getNeftCode(),etNeft,BankDetailsActivity.this);

                    bankNameAdapter = new ArrayAdapterGt<>(BankDetailsActivity.this, android.R.layout.simple_spinner_item, dpBankResponse.getBankNameChoice());
                    bankNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spBankName.setAdapter(bankNameAdapter);

                    // The saved bank name is matched as text against each choice id, ignoring
                    // case, so bankName "12" selects the choice whose id is 12. If none match, the
                    // spinner stays on its first item; if several match, the last one wins.
                    for (Choice choice : dpBankResponse.getBankNameChoice())
                        if(dpBankResponse
                                .getBankName().equalsIgnoreCase(choice.getId()+""))
                        spBankName.setSelection(bankNameAdapter.getPosition(choice));

                }
            }

            @Override
            public void onFailure(Call<DpBankResponse> call, Throwable t) {
                // A failed load leaves the form empty with no spinner entries and shows no message
                // to the user.
                dismissProgressDialog();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After finishing, the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the form as typed with no checks on its fields. Empty fields go out as empty strings.
     */
    private void save() {
        // This check runs before the progress dialog is shown, so the early return leaves no
        // dialog to dismiss.
        if (spBankName.getSelectedItem() == null) {
            new FailureDialog(this, getString(R.string.general_error));
            return;
        }
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        // The bank is sent as the selected choice's id, the same value getData matched the saved
        // name against.
        params.put("bankName", ((Choice) spBankName.getSelectedItem()).getId().toString());
        params.put("accountHolderName", etName.getText().toString());
        params.put("accountNumber", etAccNo.getText().toString());
        params.put("branchName", etBranchName.getText().toString());
        params.put("bankAddress", etBranchAddress.getText().toString());
        params.put("neftCode", etNeft.getText().toString());

        // A reply that is not successful, or that has a status other than 1, only closes the
        // progress dialog and shows no message.
        restService.saveProfileDetails(params, "4").enqueue(new Callback<PostProfileResponse>() {
            @Override
            public void onResponse(Call<PostProfileResponse> call, Response<PostProfileResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    new SuccessDialog(BankDetailsActivity.this, getString(R.string.bd_updated_success));

                    // Locks the form and relabels the button, so the next tap starts a new entry
                    // instead of resending this one.
                    etName.setEnabled(false);
                    etAccNo.setEnabled(false);
                    etBranchName.setEnabled(false);
                    etBranchAddress.setEnabled(false);
                    etNeft.setEnabled(false);
                    spBankName.setEnabled(false);
                    btnSave.setText(BankDetailsActivity.this.getString(R.string.add_new_bank));

                }
            }

            @Override
            public void onFailure(Call<PostProfileResponse> call, Throwable t) {
                dismissProgressDialog();
                // Only a transport failure shows the retry message.
                new FailureDialog(BankDetailsActivity.this, getString(R.string.please_try_again));
            }
        });
    }

}
