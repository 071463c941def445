/*
 * Lets the user build random passwords from the options in the layout and copy them to the
 * clipboard. The language spinner stores the chosen name in selectedLanguage. The generate button
 * passes that name to conditions, which turns the checked boxes into a character set. If the set
 * is not the "null" marker and a length was entered, generatePassword is called once per result
 * row to fill three rows. Each copy button repeats the same check before placing its row's text on
 * the clipboard, and the refresh menu item reattaches the fragment and resets all inputs and rows.
 */
package com.zentera.wifiroutingsetting.Fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zentera.wifiroutingsetting.R;

import org.apache.commons.lang3.RandomStringUtils;

import java.security.SecureRandom;

/**
 * Handles clicks for the generate button and the three copy buttons itself, in onClick, by
 * dispatching on the view id.
 */
public class PasswordFragment extends Fragment implements View.OnClickListener{

    CheckBox numbersCheckBox, upperCaseCheckBox, lowerCaseCheckBox, startWithCheckBox, endsWithCheckBox,
             specialCharactersCheckBox;
    EditText passwordLengthEdit, startWithEditText, endsWithEditText;
    TextView generateButton, password1Text, password2Text, password3Text, copyPassword1Button, copyPassword2Button,
             copyPassword3Button;
    LinearLayout password1Layout, password2Layout, password3Layout;
    Spinner languageSpinner;
    private ArrayAdapter arrayAdapter;
    /**
     * selectedLanguage is written only by LanguageSelectedListener and read on every generate and
     * copy click; characterSet holds the latest result of conditions.
     */
    String selectedLanguage, characterSet;
    Activity activity;
    final long timeoutMillis = 120000; // 2 minutes
    /**
     * conditions compares the selected name against these entries by index, so the order here must
     * match its branches, and a new language needs a new branch there.
     */
    private String[] languages = new String[]{"English","Russian","Turkish", "Arabic", "Hebrew"};
    /**
     * Shared by every conditions call and emptied at its start, so each call returns a fresh set
     * rather than one that keeps growing.
     */
    StringBuilder charsetBuilder = new StringBuilder();
    /**
     * One generator shared by all instances and passed to RandomStringUtils for every draw.
     */
    private static final SecureRandom secureRandom = new SecureRandom();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Required for this fragment to receive onOptionsItemSelected for the refresh item.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.password_activity, container, false);

        // Must run before the listeners below are attached, because it fills the fields they use.
        getTheViews(rootView);

        activity = getActivity(); // used to reach the clipboard service

        arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, languages);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(arrayAdapter);

        languageSpinner.setOnItemSelectedListener(new LanguageSelectedListener(this));
        generateButton.setOnClickListener(this);
        copyPassword1Button.setOnClickListener(this);
        copyPassword2Button.setOnClickListener(this);
        copyPassword3Button.setOnClickListener(this);

        return rootView;
    }

    /**
     * As an inner class it writes the enclosing fragment's selectedLanguage directly; the value is
     * the entry's text from the languages array.
     */
    class LanguageSelectedListener implements AdapterView.OnItemSelectedListener{
        final PasswordFragment fragment;

        LanguageSelectedListener(PasswordFragment obj){
            fragment = obj;
        }
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedLanguage = parent.getItemAtPosition(position).toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    class StartWithCheckListener implements CompoundButton.OnCheckedChangeListener{
        final PasswordFragment fragment;

        StartWithCheckListener(PasswordFragment obj){
            fragment = obj;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Unchecking empties the prefix field, so checking the box again starts from an empty
            // prefix.
            if (!isChecked)
                fragment.startWithEditText.setText("");
        }
    }

    class EndsWithCheckListener implements CompoundButton.OnCheckedChangeListener{
        final PasswordFragment fragment;

        EndsWithCheckListener(PasswordFragment obj){
            fragment = obj;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Unchecking empties the suffix field, so checking the box again starts from an empty
            // suffix.
            if (!isChecked)
                fragment.endsWithEditText.setText("");
        }
    }

    private void getTheViews(View rootView){
        languageSpinner = rootView.findViewById(R.id.languages_spinner);
        passwordLengthEdit = rootView.findViewById(R.id.password_length);
        numbersCheckBox = rootView.findViewById(R.id.numbersCheckBox);
        upperCaseCheckBox = rootView.findViewById(R.id.upperCaseCheckBox);
        lowerCaseCheckBox = rootView.findViewById(R.id.lowerCaseCheckBox);
        startWithCheckBox = rootView.findViewById(R.id.startWithCheckBox);
        startWithEditText = rootView.findViewById(R.id.startWithEditText);
        endsWithCheckBox = rootView.findViewById(R.id.endsWithCheckBox);
        endsWithEditText = rootView.findViewById(R.id.endsWithEditText);
        specialCharactersCheckBox = rootView.findViewById(R.id.specialCharactersCheckBox);

        generateButton = rootView.findViewById(R.id.generateButton);
        password1Text = rootView.findViewById(R.id.password1);
        password2Text = rootView.findViewById(R.id.password2);
        password3Text = rootView.findViewById(R.id.password3);
        copyPassword1Button = rootView.findViewById(R.id.copyPassword_1);
        copyPassword2Button = rootView.findViewById(R.id.copyPassword_2);
        copyPassword3Button = rootView.findViewById(R.id.copyPassword_3);

        password1Layout = rootView.findViewById(R.id.password_1_layout);
        password2Layout = rootView.findViewById(R.id.password_2_layout);
        password3Layout = rootView.findViewById(R.id.password_3_layout);
        
        // Attached here so that unchecking either box, including the toggles in clearEverything,
        // also empties its text field.
        startWithCheckBox.setOnCheckedChangeListener(new StartWithCheckListener(this));
        endsWithCheckBox.setOnCheckedChangeListener(new EndsWithCheckListener(this));
    }

    /**
     * The random part is the requested length minus the lengths of the checked prefix and suffix,
     * with spaces removed from all three. Example: length 12, prefix "ab", suffix "xyz" gives 7 random
     * characters and 12 in total. With length 4, prefix "abc" and suffix "de", 4-3-2 is -1, so
     * 4+3+2 = 9 random characters are drawn and the result is 14 long.
     */
    private String generatePassword(String charArray){
        String password;

        final String pleaseSelectMessage = getString(R.string.pleaseSelectMsg);

        // Spaces are removed before measuring, so a field holding "a b" counts as 2 characters and
        // is prepended as "ab".
        final String startWithString = startWithEditText.getText().toString().replaceAll(" ", "");
        // An unchecked box contributes 0 even if its field still holds text.
        final int startWithLength = startWithCheckBox.isChecked() ? startWithString.length() : 0;

        final String endsWithString = endsWithEditText.getText().toString().replaceAll(" ", "");
        final int endsWithLength = endsWithCheckBox.isChecked() ? endsWithString.length() : 0;

        // Each array element is one equally likely choice, so a character that appears twice in
        // the set is drawn twice as often.
        char[] characters = charArray.toCharArray();

        // The random part leaves room for the prefix and suffix when the requested length allows it
        int length= 0;
        final String passLengthWithoutSpaces = passwordLengthEdit.getText().toString().replaceAll(" ", "");
        // The field must parse as an integer once spaces are removed, or Integer.parseInt throws.
        // A value of 1 or less shows the message and leaves length at 0, so the random part is
        // empty and only the prefix and suffix remain.
        if (Integer.parseInt(passLengthWithoutSpaces) <= 1){
            makeToast(pleaseSelectMessage);
        } else{
            length = Integer.parseInt(passLengthWithoutSpaces)-startWithLength-endsWithLength;
            if (length < 1){
                length= Integer.parseInt(passLengthWithoutSpaces)+startWithLength+endsWithLength;
            }
        }
        // With start 0 and end equal to the array length, every position is a uniform pick from
        // the whole array, and letters=false, numbers=false filters nothing out. A count of 0
        // gives an empty string.
        password = RandomStringUtils.random(length, 0, characters.length, false, false, characters, secureRandom);

        if (startWithCheckBox.isChecked()){
            // The raw field is tested, but the space-stripped text is prepended, so a field
            // holding only spaces adds nothing.
            if (!startWithEditText.getText().toString().equals("")){
                password = startWithString+password;
            }
        }
        if (endsWithCheckBox.isChecked()){
            if (!endsWithEditText.getText().toString().equals("")){
                password = password+endsWithString;
            }else{
               return password;
            }
        }
        return password;
    }

    /**
     * Builds the set of characters to pick from; it is "null" when no
     * character option is checked.
     */
    @NonNull
    private String conditions(String language){
        // Needed because charsetBuilder is a field reused across calls.
        if (charsetBuilder.length()>0)
            charsetBuilder.setLength(0);

        String upperCaseCharacters = null;
        String lowerCaseCharacters =null;
        if (language.equals(languages[0])){
            upperCaseCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            lowerCaseCharacters = "abcdefghijklmnopqrstuvwxyz";
        } else if (language.equals(languages[1])){
            upperCaseCharacters = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
            lowerCaseCharacters = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
        } else if (language.equals(languages[2])){
            upperCaseCharacters = "ABCÇDEFGĞHIİJKLMNOÖPRSŞTUÜVYZ";
            lowerCaseCharacters = "abcçdefgğhıijklmnoöprsştuüvyz";
        } else if (language.equals(languages[3])){
            // The Arabic and Hebrew branches use one string for both cases, so checking both case
            // boxes puts each letter into the set twice.
            upperCaseCharacters = "يوهشسقفغعضصنملكظطزرذدخحجثتبا";
            lowerCaseCharacters = "يوهشسقفغعضصنملكظطزرذدخحجثتبا";
        } else if (language.equals(languages[4])) {
            upperCaseCharacters = "\u05d6\u05d5\u05d4\u05d3\u05d2\u05d1\u05d0\u05d7\u05d8\u05d9\u05da\u05db\u05dc\u05dd\u05e4\u05e3\u05e2\u05e1\u05e0\u05df\u05de\u05e5\u05e6\u05e7\u05e8\u05e9\u05ea\u05f0";
            lowerCaseCharacters = "\u05d6\u05d5\u05d4\u05d3\u05d2\u05d1\u05d0\u05d7\u05d8\u05d9\u05da\u05db\u05dc\u05dd\u05e4\u05e3\u05e2\u05e1\u05e0\u05df\u05de\u05e5\u05e6\u05e7\u05e8\u05e9\u05ea\u05f0";
        }

        // When none of the four options is checked, the set becomes exactly "null", because none
        // of the later appends run. onClick and copyToClipBoard test for that value. Otherwise
        // digits come first when checked.
        if (numbersCheckBox.isChecked() || upperCaseCheckBox.isChecked() || lowerCaseCheckBox.isChecked()
                || specialCharactersCheckBox.isChecked()){
            if(numbersCheckBox.isChecked()){
                charsetBuilder.append("1234567890");
            }
        }else{
            charsetBuilder.append("null");
        }
        if (upperCaseCheckBox.isChecked()){
            charsetBuilder.append(upperCaseCharacters);
        }
        if (lowerCaseCheckBox.isChecked()){
            charsetBuilder.append(lowerCaseCharacters);
        }
        if (specialCharactersCheckBox.isChecked()){
            // The literal holds a space and the ASCII punctuation, with the double quote appearing
            // three times, so the quote is drawn three times as often as each other symbol.
            charsetBuilder.append("\" !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~\"");
        }

        // Example: English with numbers and lower case checked gives the 10 digits followed by 26
        // letters, 36 characters in all.
        return charsetBuilder.toString();
    }

    private void copyToClipBoard(TextView text){
        final String pleaseSelectMessage = getString(R.string.pleaseSelectMsg);
        final String messageToCopied = getString(R.string.copiedToClipboard);
        // Recomputed from the current boxes, so copying is refused with the message whenever the
        // options no longer pass the generate check, even if a password is already shown.
        characterSet = conditions(selectedLanguage);
        
        if (characterSet.equals("null") || passwordLengthEdit.getText().toString().equals("")){
            makeToast(pleaseSelectMessage);
        }
        else{
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies exactly what the row currently displays.
            ClipData clip = ClipData.newPlainText("Copy Password", text.getText().toString());
            if (clipboard!=null && clip!=null) {
                clipboard.setPrimaryClip(clip);
                makeToast(messageToCopied);
            }
        }
    }

    private void makeToast(String message){
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        final String pleaseSelectMessage = getString(R.string.pleaseSelectMsg);
        final String generateAgainMessage = getString(R.string.re_generate_password_button);
        switch (view.getId()){
            case R.id.generateButton:
                // The set is rebuilt on every click, so the latest checkbox and spinner state is
                // used.
                characterSet = conditions(selectedLanguage);

                if (characterSet.equals("null") || passwordLengthEdit.getText().toString().equals("")){
                    makeToast(pleaseSelectMessage);
                }
                else{
                    // Each row gets its own generatePassword call, so the three results differ in
                    // their random part but share the prefix, suffix and length rule.
                    generateButton.setText(generateAgainMessage);
                    password1Layout.setVisibility(View.VISIBLE);
                    password2Layout.setVisibility(View.VISIBLE);
                    password3Layout.setVisibility(View.VISIBLE);
                    password1Text.setText(generatePassword(characterSet));
                    password2Text.setText(generatePassword(characterSet));
                    password3Text.setText(generatePassword(characterSet));
                }
                break;

            case R.id.copyPassword_1:
                copyToClipBoard(password1Text);
                break;

            case R.id.copyPassword_2:
                copyToClipBoard(password2Text);
                break;

            case R.id.copyPassword_3:
                copyToClipBoard(password3Text);
                break;
        }
    }

    private void clearEverything(){

        // The text fields are emptied first; toggling the prefix and suffix boxes off below also
        // fires their listeners, which empty those fields again.
        passwordLengthEdit.setText("");
        startWithEditText.setText("");
        endsWithEditText.setText("");

        if (numbersCheckBox.isChecked())
            numbersCheckBox.toggle();
        if (upperCaseCheckBox.isChecked())
            upperCaseCheckBox.toggle();
        if (lowerCaseCheckBox.isChecked())
            lowerCaseCheckBox.toggle();
        if (startWithCheckBox.isChecked())
            startWithCheckBox.toggle();
        if (endsWithCheckBox.isChecked())
            endsWithCheckBox.toggle();
        if (specialCharactersCheckBox.isChecked())
            specialCharactersCheckBox.toggle();

        // Restores the label that onClick replaced after the first successful generation.
        generateButton.setText(getString(R.string.generate_password_button));

        final String emptyText = getString(R.string.empty_password_text);
        // Only the row texts are reset; the rows keep whatever visibility onClick gave them.
        password1Text.setText(emptyText);
        password2Text.setText(emptyText);
        password3Text.setText(emptyText);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Reached only because onCreateView called setHasOptionsMenu(true).
            case R.id.refresh_btn_favorite: {
                refreshFragment();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }
    public void refreshFragment() {
        FragmentManager fragMan = getFragmentManager();
        // Nothing happens while the fragment is not attached and getFragmentManager returns null.
        if (fragMan!=null) {
            FragmentTransaction fragTransaction = fragMan.beginTransaction();
            // Detaching and reattaching rebuilds the fragment's view. commit only schedules the
            // transaction, so clearEverything runs on the views present at the time of the call.
            fragTransaction.detach(PasswordFragment.this).attach(PasswordFragment.this).commit();
            clearEverything();
        }
    }
}
