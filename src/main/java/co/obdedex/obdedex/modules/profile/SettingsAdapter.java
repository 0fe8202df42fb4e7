/*
 * Builds the settings list as a header row, one row for each entry of the settings_menus string
 * array, and a footer row. Each menu row gets a switch whose start state is read from the
 * "ObdeDex" shared preferences. Toggling the switch sends "on" or "off" to NotificationService,
 * and only a successful reply writes the new value back to the preferences. The
 * NotificationService field is filled by the application's injector in the constructor, so every
 * switch listener depends on that injection having run.
 */
package co.obdedex.obdedex.modules.profile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.obdedex.obdedex.R;
import co.obdedex.obdedex.ObdeDexApplication;
import co.obdedex.obdedex.api.model.response.RespMessage;
import co.obdedex.obdedex.api.service.NotificationService;
import co.obdedex.obdedex.constants.ModuleType;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsAdapter extends BaseAdapter {
    private static final String TAG = "SettingsAdapter";

    @Inject
    NotificationService notificationService;

    private HashMap<String, Boolean> checkMap = new HashMap<>();
    private Context context;

    /**
     * The application must be an ObdeDexApplication, or the cast fails; injecting here fills
     * notificationService before any row, and so any switch listener, exists.
     */
    public SettingsAdapter(Application application){
        this.context = application;
        ((ObdeDexApplication)application).inject(this, ModuleType.BaseAdapter);
    }

    public HashMap<String, Boolean> getCheckMap() {
        return checkMap;
    }

    @Override
    public int getCount() {
        // Two rows are added around the menu entries: with 9 entries the count is 11, position 0
        // is the header, positions 1 to 9 are menus and position 10 is the footer.
        return context.getResources().getStringArray(R.array.settings_menus).length + 2;
    }

    @Override
    public Object getItem(int position) {
        // The position itself serves as both item and id, since the rows carry no data beyond the
        // string array.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The footer test uses the same array length plus one as getCount, so the last position is
        // the footer and everything between is a menu row.
        if(position == 0){
            view = LayoutInflater.from(context).inflate(R.layout.item_settings_header, parent, false);
            // The holder only binds the row's views and is not kept afterwards.
            new SettingsHeader(view);
        } else if(position == context.getResources().getStringArray(R.array.settings_menus).length + 1){
            view = LayoutInflater.from(context).inflate(R.layout.item_settings_footer, parent, false);
            new SettingsFooter(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_settings_menu, parent, false);
            SettingsMenu menu = new SettingsMenu(view);
            // Menu rows are shifted by one for the header, so position 1 shows array entry 0.
            menu.menuTitle.setText(context.getResources().getStringArray(R.array.settings_menus)[position-1]);
            // The array index picks the key shared by preferences and server: indexes 0 to 7 are
            // mobile notification settings, and index 8 uses the email setting for "staffPick".
            switch (position-1){
                case 0: setupMobileNotificationSwitch(menu.menuSwitch, "follow"); break;
                case 1: setupMobileNotificationSwitch(menu.menuSwitch, "publishStory"); break;
                case 2: setupMobileNotificationSwitch(menu.menuSwitch, "updateStory"); break;
                case 3: setupMobileNotificationSwitch(menu.menuSwitch, "like"); break;
                case 4: setupMobileNotificationSwitch(menu.menuSwitch, "comment"); break;
                case 5: setupMobileNotificationSwitch(menu.menuSwitch, "commentReply"); break;
                case 6: setupMobileNotificationSwitch(menu.menuSwitch, "message"); break;
                case 7: setupMobileNotificationSwitch(menu.menuSwitch, "staffPick"); break;
                case 8: setupEmailNotificationSwitch(menu.menuSwitch, "staffPick"); break;
            }
        }

        return view;
    }

    private void setupMobileNotificationSwitch(Switch menuSwitch, final String key){
        SharedPreferences pref = context.getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
        final Boolean checked = pref.getBoolean(key, false);
        // The stored state is set before the listener is attached, so showing it does not itself
        // send an update to the server.
        menuSwitch.setChecked(checked);
        menuSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final SharedPreferences pref = context.getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
                // The previous value is the opposite of isChecked, so the value sent and stored
                // is always the one the switch shows, even after an earlier failed update.
                final Boolean wasChecked = !isChecked;
                final SharedPreferences.Editor editor = pref.edit();
                // The editor is made at toggle time but written only in success, so the stored
                // value follows what the server accepted; on failure only a log line is written
                // and the stored value stays as it was.
                notificationService.updateMobileNotification(key, !wasChecked ? "on" : "off", new Callback<RespMessage>() {
                    @Override
                    public void success(RespMessage respMessage, Response response) {
                        Log.i(TAG, "update " + key + " : " + respMessage.getMessage());
                        editor.putBoolean(key, !wasChecked);
                        editor.apply();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "" + error.getMessage());
                    }
                });
            }
        });
    }

    private void setupEmailNotificationSwitch(Switch menuSwitch, final String key){
        SharedPreferences pref = context.getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
        // Email settings share the preferences file with mobile ones; the "email" prefix stores
        // "staffPick" as "emailstaffPick", apart from the mobile "staffPick" key.
        final Boolean checked = pref.getBoolean("email"+key, false);
        menuSwitch.setChecked(checked);
        menuSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final SharedPreferences pref = context.getSharedPreferences("ObdeDex", Context.MODE_PRIVATE);
                final Boolean wasChecked = !isChecked;
                final SharedPreferences.Editor editor = pref.edit();
                // Same flow as the mobile switch, but through updateEmailNotification; "on" is
                // sent when the switch is now checked.
                notificationService.updateEmailNotification(key, !wasChecked ? "on" : "off", new Callback<RespMessage>() {
                    @Override
                    public void success(RespMessage respMessage, Response response) {
                        Log.i(TAG, "update " + key + " : " + respMessage.getMessage());
                        // This must be the same prefixed key used when reading, or the next time
                        // the row is built it shows the old value.
                        editor.putBoolean("email"+key, !wasChecked);
                        editor.apply();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "" + error.getMessage());
                    }
                });
            }
        });
    }

    static class SettingsHeader {
        @Bind(R.id.header_title)
        TextView headerTitle;

        SettingsHeader(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class SettingsFooter {
        @Bind(R.id.footer_title)
        TextView footerTitle;

        SettingsFooter(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both fields are filled by ButterKnife.bind in the constructor, so they can be used as soon
     * as it returns.
     */
    static class SettingsMenu {
        @Bind(R.id.menu_title)
        TextView menuTitle;
        @Bind(R.id.menu_switch)
        Switch menuSwitch;

        SettingsMenu(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
