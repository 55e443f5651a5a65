/*
 * Binds two switches to boolean preferences and a group of three background buttons to an index in
 * the "achievement_data" preferences. The saved values are shown on open, and every change is
 * stored immediately, with no separate save step.
 */
package ixvinex.game.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.fruitslice.slicefruit2211.R;

import ixvinex.game.PrefferHelper;
import ixvinex.game.utils.BackgroundUtils;

/**
 * Settings: the Sound and Shake switches (PrefferHelper "Sound", "Shake", on by default) and the
 * background the game draws ("config_choose_bg" 0..2 in "achievement_data", read by BackgroundLayer).
 */
public class SettingActivity extends Activity {
    /**
     * A button's position in this array is the index stored under "config_choose_bg".
     */
    private static final int[] BACKGROUNDS = {R.id.rb_background_0, R.id.rb_background_1, R.id.rb_background_2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        bindSwitch(R.id.sw_sound, "Sound");
        bindSwitch(R.id.sw_shake, "Shake");

        final SharedPreferences preferences = getSharedPreferences("achievement_data", MODE_PRIVATE);
        // Each label joins the background string with BackgroundUtils.idBgMain[i], so that array
        // needs at least three entries.
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            ((RadioButton) findViewById(BACKGROUNDS[i])).setText(getString(R.string.background) + " " + BackgroundUtils.idBgMain[i]);
        }
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_background);
        // The saved choice is checked before the listener is set, so showing it writes nothing
        // back.
        group.check(BACKGROUNDS[preferences.getInt("config_choose_bg", 0)]);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < BACKGROUNDS.length; i++) {
                    // Only an id found in BACKGROUNDS saves an index; any other checked id changes
                    // nothing.
                    if (BACKGROUNDS[i] == checkedId) {
                        // apply stores the value asynchronously, without blocking the UI thread.
                        preferences.edit().putInt("config_choose_bg", i).apply();
                    }
                }
            }
        });
    }

    private void bindSwitch(int id, final String key) {
        Switch view = (Switch) findViewById(id);
        // A key that was never saved reads as true, so sound and shake start enabled.
        view.setChecked(PrefferHelper.getPreffer(getApplicationContext(), key, true));
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefferHelper.putPreffer(getApplicationContext(), key, isChecked);
            }
        });
    }
}
