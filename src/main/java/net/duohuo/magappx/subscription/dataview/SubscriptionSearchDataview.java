/*
 * A search bar data view that sends the typed text to a SearchCallback when the keyboard's search
 * action fires or the search button is tapped. A clear button shows only while the field has text,
 * and tapping it empties the field. bindView only sets the hint text. editText is used straight
 * after setView, so it must already be bound by then.
 */
package net.duohuo.magappx.subscription.dataview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magapp.R;

public class SubscriptionSearchDataview extends DataView<String> {

    @BindView(R.id.content)
    EditText editText;

    @BindView(R.id.search_clear)
    View clearV;

    public SubscriptionSearchDataview(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.view_subscription_search, null));
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // onSearch ignores its View argument, so null is passed here; other IME actions do
                // nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch(null);
                }
                // Returning false leaves the editor's own handling of the action in place.
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing "a" makes clearV visible and deleting back to "" hides it.
                // Until the first text change, its visibility comes from the layout.
                clearV.setVisibility(TextUtils.isEmpty(editText.getText().toString())? View.GONE:View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick(R.id.search)
    public void onSearch(View view){
        // With no callback set, the search is silently dropped. An empty field is sent as ""
        // rather than being skipped.
        if(searchCallback != null){
            searchCallback.onSearch(editText.getText().toString());
        }
    }

    @OnClick(R.id.search_clear)
    public void onClear(View v){
        // Setting "" fires onTextChanged, which hides the clear button again.
        editText.setText("");
    }

    /**
     * This stays null until setSearchCallback is called and is read only in onSearch.
     */
    SearchCallback searchCallback;

    public void setSearchCallback(SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    @Override
    public void bindView(String s) {
        // A null or empty value keeps whatever hint the layout already has.
        if(!TextUtils.isEmpty(s)){
            editText.setHint(s);
        }
    }

    public interface SearchCallback{
        void onSearch(String keyword);
    }

    public EditText getEditText() {
        return editText;
    }
}
