/*
 * Stand-in: support library 28.0.0 no longer ships ActionBarActivity, which since 22.1 was an
 * empty deprecated subclass of AppCompatActivity. This restores it for the old screens.
 */
package android.support.v7.app;

@Deprecated
public class ActionBarActivity extends AppCompatActivity {
}
