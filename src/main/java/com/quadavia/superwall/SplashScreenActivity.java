/*
 * Runs the launch screen. It starts MainActivity as a new task, lays out a portrait splash with a
 * Picasso-loaded background, and wires four entry points: Facebook login, register, skip, and
 * email/password login. The Facebook button's login manager is bound in a CallbackManagerImpl
 * under the login request code, and onActivityResult routes results back through that map, so both
 * must use the same request codes. Email login builds a GET URL and passes the result to
 * LoginResponseListener. Last, onCreate logs a Base64 SHA digest of each signing certificate of
 * the app package.
 */
package com.quadavia.superwall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginActivityHandler;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class SplashScreenActivity extends AppCompatActivity
{
    /**
     * Holds this activity so anonymous listeners and LoginSuccessListener can use it as a Context.
     * It is set first in onCreate, before any listener exists.
     */
    public SplashScreenActivity self;
    /**
     * Maps request codes to result handlers. It is filled in onCreate and read in
     * onActivityResult, which requires it to be non-null.
     */
    public CallbackManagerImpl callbackManager;
    public LoginButton loginButton;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        self = SplashScreenActivity.this;

        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);

        if(LoginService.isLoggedIn(self))
        {
            Intent intent = new Intent(self, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        setContentView(R.layout.activity_splash_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ImageView img = findViewById(R.id.background);

        loginButton = findViewById(R.id.facebook_login_button);
        // The login the button starts asks for the email permission.
        loginButton.setReadPermissions("email");

        callbackManager = new CallbackManagerImpl();

        // Registers the login result handler with the callback manager
        final FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>()
        {
        };
        LoginManager loginManager = loginButton.getLoginManager();
        // Fails at once if the button has no login manager, before that manager is wrapped in a
        // handler.
        Objects.requireNonNull(loginManager);
        int loginRequestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        LoginActivityHandler loginHandler = new LoginActivityHandler(loginManager, loginCallback);
        // Putting the handler straight into the callbacks map under the login request code is what
        // lets onActivityResult route the Facebook login result here.
        callbackManager.callbacks.put(loginRequestCode, loginHandler);

        TextView registerBtn = findViewById(R.id.register_button);
        // Touch feedback only: the text turns white while pressed and returns to the accent color
        // on release or cancel. Returning false leaves the event unconsumed, so the click listener
        // below still fires.
        registerBtn.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        TextView textView = (TextView) v;
                        textView.setTextColor(Color.WHITE);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    {
                        TextView textView = (TextView) v;
                        textView.setTextColor(ContextCompat.getColor(self, R.color.accent));
                        break;
                    }
                }
                return false;
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(self, RegisterActivity.class);
                startActivity(intent);
            }
        });

        // Loads the bundled splash drawable with no fade-in and no completion callback.
        RequestCreator creator = Picasso.with(this).load(R.drawable.splashscreen);
        creator.noFade();
        creator.into(img, null);

        TextView skipButton = findViewById(R.id.skip_button);
        // Same feedback as the register button with the colors reversed: accent while pressed,
        // white at rest.
        skipButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        TextView textView = (TextView) v;
                        textView.setTextColor(ContextCompat.getColor(self, R.color.accent));
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    {
                        TextView textView = (TextView) v;
                        textView.setTextColor(Color.WHITE);
                        break;
                    }
                }
                return false;
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(self, MainActivity.class);
                // Skipping opens MainActivity as a new task and clears the back stack, so back
                // does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        final EditText emailInput = findViewById(R.id.email);
        final EditText passwordInput = findViewById(R.id.password);
        Button button = findViewById(R.id.login_button);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both fields are read at click time, so the latest text is sent; empty fields go
                // out as empty parameters.
                String email = emailInput.getText().toString();
                String pass = passwordInput.getText().toString();


                LoginService.LoginCallback listener = new LoginService.LoginCallback()
                {
                    @Override
                    public void onLoggedIn(String token, int id)
                    {
                        Intent intent = new Intent(self, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                };
                String url = "http://backend.example/" + "api/login?email=" + Uri.encode(email) + "&password=" + Uri.encode(pass);
                // The typed password and the success callback go to LoginResponseListener, which
                // decides whether onLoggedIn runs.
                LoginService.login(self, url, new LoginResponseListener(self, pass, listener));
            }
        });

        try
        {
            PackageInfo info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            // Each signing certificate is digested on its own, so a package with several
            // signatures logs several lines under the hash key tag.
            for (Signature signature : info.signatures)
            {
                // The SHA algorithm name gives a SHA-1 digest. Base64.DEFAULT encoding adds a
                // trailing newline to the logged text.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("hash key", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        }
        catch (PackageManager.NameNotFoundException e1)
        {
            Log.e("name not found", e1.toString());
        }
        catch (NoSuchAlgorithmException e1)
        {
            Log.e("no such an algorithm", e1.toString());
        }
        catch (Exception e1)
        {
            // Any other failure, such as a null signatures array, is logged instead of ending
            // onCreate.
            Log.e("exception", e1.toString());
        }
    }

    /**
     * Repeats the callback manager's dispatch. A result whose data carries complete in-app
     * purchase JSON is moved to the purchase request code. The instance map is checked first, then
     * the static map.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        CallbackManagerImpl callbackManager = this.callbackManager;
        Objects.requireNonNull(callbackManager);
        boolean isPurchaseData = false;
        if (data != null)
        {
            // isInAppPurchaseData
            String dataString = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (dataString != null)
            {
                try
                {
                    JSONObject jsonData = new JSONObject(dataString);
                    boolean hasOrderId = jsonData.has("orderId");
                    boolean hasPackageName = jsonData.has("packageName");
                    boolean hasProductId = jsonData.has("productId");
                    boolean hasPurchaseTime = jsonData.has("purchaseTime");
                    boolean hasPurchaseState = jsonData.has("purchaseState");
                    boolean hasDeveloperPayload = jsonData.has("developerPayload");
                    boolean hasPurchaseToken = jsonData.has("purchaseToken");
                    // All seven keys must be present. One missing key, or data that is not valid
                    // JSON, keeps the original request code.
                    if (hasOrderId && hasPackageName && hasProductId && hasPurchaseTime && hasPurchaseState &&  hasDeveloperPayload && hasPurchaseToken)
                    {
                        isPurchaseData = true;
                    }
                }
                catch (JSONException e)
                {
                    Log.e("CallbackManagerImpl", "Error parsing intent data.", e);
                }
            }
        }
        if (isPurchaseData)
        {
            // The incoming request code is overwritten, so purchase data always looks up the
            // purchase handler, whatever code the result arrived with.
            requestCode = CallbackManagerImpl.RequestCodeOffset.InAppPurchase.toRequestCode();
        }
        // An instance handler, such as the login handler stored in onCreate, takes precedence over
        // a static one with the same code.
        CallbackManagerImpl.Callback callback = callbackManager.callbacks.get(requestCode);
        if (callback != null)
        {
            callback.onActivityResult(resultCode, data);
        }
        else
        {
            Integer requestKey = requestCode;
            CallbackManagerImpl.Callback staticCallback;
            // The static map belongs to the class rather than to this instance, and it is read
            // under the CallbackManagerImpl class lock.
            synchronized (CallbackManagerImpl.class)
            {
                staticCallback = CallbackManagerImpl.staticCallbacks.get(requestKey);
            }
            // If neither map has a handler for the code, the result is dropped without any call.
            if (staticCallback != null)
            {
                staticCallback.onActivityResult(resultCode, data);
            }
        }
    }
}
