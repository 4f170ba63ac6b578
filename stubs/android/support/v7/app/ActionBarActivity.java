// Stand-in for the support library's ActionBarActivity, which the served appcompat-v7 28.0.0 no longer holds: it was the deprecated name of AppCompatActivity.
package android.support.v7.app;

@Deprecated
public class ActionBarActivity extends AppCompatActivity {
}
