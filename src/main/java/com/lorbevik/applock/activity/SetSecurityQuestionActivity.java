/*
 * Lets the user pick one of the fixed questions from a spinner and type an answer, and saves both
 * to PreferenceManager on the button. A blank answer is refused with a toast and the screen stays
 * open; a saved pair ends the screen with result 1000.
 */
package com.lorbevik.applock.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixvidex.security.R;
import com.lorbevik.applock.mgr.PreferenceManager;

/**
 * Pick a security question and type its answer; it lets a forgotten password be set anew.
 */
public class SetSecurityQuestionActivity extends LockBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_activity_question);
        final Spinner question = findViewById(R.id.sp_question);
        question.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.locker_questions)));
        final EditText answer = findViewById(R.id.et_answer);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An answer of only spaces counts as empty; the saved answer is the untrimmed
                // text, so leading or trailing spaces are kept.
                if (TextUtils.isEmpty(answer.getText().toString().trim())) {
                    Toast.makeText(SetSecurityQuestionActivity.this, R.string.question_answer_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The stored question is the selected string itself, not its index.
                PreferenceManager.getInstance().setSecurityQuestion(String.valueOf(question.getSelectedItem()), answer.getText().toString());
                // Result 1000 marks a saved question; the toolbar's back finishes without a
                // result.
                setResult(1000);
                finish();
            }
        });
    }
}
