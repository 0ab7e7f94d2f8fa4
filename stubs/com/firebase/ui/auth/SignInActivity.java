// Stand-in for FirebaseUI Auth's sign-in screens: a plain form that takes an email and a name,
// signs that user in through the FirebaseAuth stand-in and finishes with RESULT_OK and an
// IdpResponse. A new account needs a name, as FirebaseUI's sign-up asks for one. Backing out finishes with RESULT_CANCELED and no response, as FirebaseUI does.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public class SignInActivity extends Activity {
    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.PROVIDERS";
    static final String EXTRA_THEME = "com.firebase.ui.auth.THEME";
    static final String EXTRA_LOGO = "com.firebase.ui.auth.LOGO";

    private EditText emailField;
    private EditText nameField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);
        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            form.addView(logoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        emailField = new EditText(this);
        emailField.setHint("Email");
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        form.addView(emailField);
        nameField = new EditText(this);
        nameField.setHint("First & last name");
        nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        form.addView(nameField);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn(emailField.getText().toString(), nameField.getText().toString()));
        form.addView(signIn);
        setContentView(form);
    }

    /** What the button does: signs the user in and returns the result, or marks a bad email or a new account's missing name. */
    public boolean signIn(String email, String name) {
        email = email.trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError("That email address isn't correct");
            return false;
        }
        if (name.trim().isEmpty() && !FirebaseAuth.getInstance().hasUser(email)) {
            nameField.setError("Enter your name");
            return false;
        }
        FirebaseAuth.getInstance().signInWithEmail(email, name, provider());
        setResult(RESULT_OK, new IdpResponse(email, provider(), null).toIntent());
        finish();
        return true;
    }

    /** Email sign-in when the app offers it (or names no providers), else its first provider. */
    private String provider() {
        List<String> providers = getIntent().getStringArrayListExtra(EXTRA_PROVIDERS);
        if (providers == null || providers.isEmpty() || providers.contains("password")) {
            return "password";
        }
        return providers.get(0);
    }
}
