/*
 * Runs the single screen of a food reference app. It shows a category menu, a live search list and
 * an article view rendered in a WebView from text held in FoodDatabase. onCreate reads the default
 * SharedPreferences, finds every view, applies the orientation, theme, title and keyboard
 * settings, opens the database, and wires the menu list and the search watcher to shared lists.
 * showArticle swaps the menu for an article, records it in history and keeps currentQuery so the
 * favorite star can read and write its state. Preference edits arrive at
 * onSharedPreferenceChanged, which reapplies every setting, while onBackPressed unwinds keyboard,
 * search text, the open article and finally a two-press exit.
 */
package su.melnolix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that is also its own preference listener; onCreate registers it, so any change to the
 * default SharedPreferences reaches onSharedPreferenceChanged while it is registered.
 */
public class MainActivity extends Activity implements OnSharedPreferenceChangeListener {

    /**
     * Default preferences of the application context; read in onCreate and showArticle, and the
     * same store whose changes this activity receives.
     */
    SharedPreferences prefs; // объявить доступ к настройкам
    /**
     * Last value read for "item_display_orientation"; only the three SCREEN_ORIENTATION_* strings
     * change the requested orientation, any other value leaves it untouched.
     */
    String orientationSetting;

    EditText searchField;

    TextView titleView;
    WebView webView;
    ImageButton historyButton;
    ImageButton favoritesButton;
    ImageButton settingsButton;
    ImageButton homeButton;
    CheckBox favoriteCheckBox;

    LinearLayout topLayout;
    LinearLayout topInnerLayout;
    LinearLayout titleLayout;

    FoodDatabase database;
    /**
     * Holds "item_hide_up_title" as read in onCreate; later changes are applied straight from the
     * preferences, not through this field.
     */
    boolean hideTitle; // настройка скрытия верхней панели
    /**
     * While true, onBackPressed hands the press to the system and the activity finishes; set by a
     * first back press on the main screen or when leaving an article.
     */
    boolean backPressedOnce = false;
    boolean categoriesShown = true;

    /**
     * Full HTML page built by showArticle; onKeyDown loads it again after WebView history
     * navigation so the article stays on screen.
     */
    String currentHtml; // содержимое открытой статьи
    /**
     * Null until showArticle runs; a non-null value tells onBackPressed that an article is open
     * and is the intent it starts for a fresh main screen.
     */
    Intent previousIntent;
    /**
     * Title of the article on screen, used as the key for favorite reads and writes; empty until
     * the first article is shown.
     */
    String currentQuery = ""; // объект, хранящий текущий статью
    /**
     * One map per main-menu row with "title" and "subtitle" keys, filled in onCreate in the same
     * order as the positions 0 to 19 handled by showCategory.
     */
    private List<HashMap<String, String>> menuItems; // список меню главного экрана

    ListView menuListView;

    /**
     * Built with this activity when the instance is created; registered in onCreate and
     * unregistered in onDestroy, so those two calls must stay paired.
     */
    private BroadcastReceiver connectivityReceiver = new NetworkReceiver(this);
    /**
     * Value of "item_numeric_keyboard" at creation: true binds the custom keyboard to the search
     * field, false switches it to plain system text input.
     */
    boolean numericKeyboard;
    /**
     * Custom on-screen keyboard attached to R.id.keyboardview; onConfigurationChanged replaces
     * this object while keeping its keyboardType.
     */
    KeyboardHelper keyboard;

    LinearLayout adsContainer;
    /**
     * Null until loadAds runs; refreshAd and onDestroy use that null check to know whether a
     * banner exists.
     */
    private AdView adView;
    /**
     * Request created once in loadAds and reused for every reload in refreshAd.
     */
    AdRequest adRequest;

    // подписаться на изменения сетевого подключения
    private void registerConnectivityReceiver() {
        // CONNECTIVITY_ACTION is broadcast on network changes; the registration lasts until
        // onDestroy unregisters it.
        this.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // обработка нажатия кнопки "Избранное"
    public void ImageBtnFavorites(View view) {
        // An empty list only shows a toast; otherwise a dialog lists the items through
        // DangerousLevelAdapter.
        ArrayList<FoodItem> favoriteFoods = this.database.getFavoriteFoods();
        if (favoriteFoods.isEmpty()) {
            this.showToast("Избранное - список пуст", 18, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Избранное...");
            ListAdapter adapter = new DangerousLevelAdapter(this, R.layout.row_level_dangerous_listview, favoriteFoods);
            // The adapter and the click listener get the same list object, so a tapped position
            // selects the same FoodItem in both.
            OnClickListener clickHandler = new PickItemOnClickListener(this, favoriteFoods);

            dialog.setAdapter(adapter, clickHandler).setNeutralButton("НАЗАД", new DialogDismissListener(this));
            // Cancelable, so the back key also closes the dialog besides the neutral button.
            dialog.setCancelable(true);
            dialog.create();
            dialog.show();
        }
    }

    // обработка нажатия кнопки "История"
    public void ImageBtnHistory(View view) {
        // Same flow as favorites, but fed by the history list and handled by
        // PickItemDialogListener and DialogCloseListener.
        ArrayList<FoodItem> historyFoods = this.database.getHistoryFoods();

        if (historyFoods.isEmpty()) {
            this.showToast("История - список пуст", 18, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("История...");
            ListAdapter adapter = new DangerousLevelAdapter(this, R.layout.row_level_dangerous_listview, historyFoods);
            OnClickListener clickHandler = new PickItemDialogListener(this, historyFoods);

            dialog.setAdapter(adapter, clickHandler).setNeutralButton("НАЗАД", new DialogCloseListener(this));
            dialog.setCancelable(true);
            dialog.create();
            dialog.show();
        }
    }

    // нажатие кнопки вернуться назад
    public void ImageBtnHome(View view) {
        // Routes through onBackPressed so the home button follows the same order: hide keyboard,
        // clear search, then leave the article.
        this.onBackPressed(); // вернуть на стартовый экран программы
    }

    // переход к настройкам программы
    public void ImageBtnSetting(View view) {
        startActivity(new Intent(this, SettingsToPrefs.class)); // вызвать экран с настройками
    }

    // доступ и обработка нажатия на CheckBox "Звездочка"
    public void ImageCheckBoxFavorite(View view) {
        // The CheckBox has already toggled when its click arrives, so isChecked is the new state.
        boolean isChecked = ((CheckBox) view).isChecked(); // если чекбокс нажат

        if (isChecked) {
            this.showToast("Добавлена в избранное", 20, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        } else {
            this.showToast("Удалена из избранного", 20, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        }

        // Writes "1" to mark the open article as favorite or "0" to unmark it, keyed by
        // currentQuery as set by showArticle.
        this.database.accessFavorite(this.currentQuery, isChecked ? "1" : "0");
    }

    // скрыть клавиатуру
    public void hideKeyboard() {
        // Hides the system input method for the search field's window; HIDE_NOT_ALWAYS leaves it
        // up if it was shown forcibly. The custom keyboard is hidden separately through
        // keyboard.hideKeyboard.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.searchField.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // обработка нажатия на категорию из главного окна
    public void showCategory(int menuCategoryID) {

        // Turns a menu position into the category id passed to getFoodsByCategory, following the
        // order of titleItem in onCreate: position 4 ("Крупы и Каши") becomes 16, position 18
        // ("Готовые продукты") becomes 4. Any position outside 0 to 19, negatives included, falls
        // to the default and loads category 1, the same as position 0.
        switch (menuCategoryID) {
            case 0:
                menuCategoryID = 1;
                break;
            case 1:
                menuCategoryID = 2;
                break;
            case 2:
                menuCategoryID = 3;
                break;
            case 3:
                menuCategoryID = 6;
                break;
            case 4:
                menuCategoryID = 16;
                break;
            case 5:
                menuCategoryID = 10;
                break;
            case 6:
                menuCategoryID = 15;
                break;
            case 7:
                menuCategoryID = 17;
                break;
            case 8:
                menuCategoryID = 11;
                break;
            case 9:
                menuCategoryID = 14;
                break;
            case 10:
                menuCategoryID = 18;
                break;
            case 11:
                menuCategoryID = 8;
                break;
            case 12:
                menuCategoryID = 9;
                break;
            case 13:
                menuCategoryID = 13;
                break;
            case 14:
                menuCategoryID = 7;
                break;
            case 15:
                menuCategoryID = 12;
                break;
            case 16:
                menuCategoryID = 19;
                break;
            case 17:
                menuCategoryID = 20;
                break;
            case 18:
                menuCategoryID = 4;
                break;
            case 19:
                menuCategoryID = 5;
                break;
            default:
                menuCategoryID = 1;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The dialog and its list are rebuilt from a fresh database query on every call.
        ArrayList<FoodItem> categoryFoods = this.database.getFoodsByCategory(menuCategoryID); // извлечь данные, соответствующие конкретной категории
        ListAdapter adapter = new DangerousLevelAdapter(this, R.layout.row_level_dangerous_listview,
                categoryFoods);
        // Adapter and listener share categoryFoods so positions match.
        OnClickListener clickHandler = new PickItemListener(this, categoryFoods);

        dialog.setAdapter(adapter, clickHandler).setNeutralButton("НАЗАД", new DialogCancelListener(this));
        dialog.setCancelable(true);
        dialog.create();
        dialog.show();
    }

    // вывод статьи
    public void showArticle(String query) {
        // Set first because the favorite lookup below and later star clicks use it as the key.
        this.currentQuery = query; // открываемая статья
        this.searchField.getText().clear(); // очистить поле поиска
        this.searchField.clearFocus(); // убрать фокус (с поля поиска)

        // скрыть список меню
        this.menuListView.setVisibility(View.GONE);

        // скрыть кнопки история, избранное
        this.historyButton.setVisibility(View.GONE);
        this.favoritesButton.setVisibility(View.GONE);

        // отображение кнопки (домой)
        this.homeButton.setVisibility(View.VISIBLE);
        this.favoriteCheckBox.setVisibility(View.VISIBLE);

        // регулировка размера текста строки статьи исходя из длины заголовка верхней панели
        float resizeTitle = (query.length() - 30) / 10.0f;
        // The shrink is (length − 30) / 10 in float: a 50-character title gives 2.0 and 20sp, 35
        // gives 0.5 and 21.5sp, and a 10-character title gives −2 and grows to 24sp.
        this.titleView.setTextSize(22 - resizeTitle);
        this.titleView.setText(query + " ");

        // hide keyboard after write in searchField
        this.hideKeyboard();

        // состояние звезда
        String favorite = this.database.accessFavorite(query, "3");
        // accessFavorite with "3" returns the stored flag as a string; only "1" checks the star,
        // any other value leaves it unchecked.
        this.favoriteCheckBox.setChecked(favorite.equals("1"));

        // A non-null previousIntent is the marker onBackPressed uses to know an article is open.
        this.previousIntent = new Intent(this, MainActivity.class);

        // открытие результата поиска
        this.webView.setVisibility(View.VISIBLE); // показать WebView
        // Zoom and font size are read from preferences for each article; "item_text_size" is
        // parsed with parseInt, so a non-numeric value throws NumberFormatException.
        this.webView.getSettings().setBuiltInZoomControls(this.prefs.getBoolean("item_zoom_ui", false)); // zoom
        this.webView.getSettings().setDefaultFontSize(Integer.parseInt(this.prefs.getString("item_text_size", "21"))); // text size
        // setDisplayZoomControls exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            this.webView.getSettings().setDisplayZoomControls(this.prefs.getBoolean("item_zoom_ui", false)); // zoom controls for API >= 11

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Builds the whole page: the viewport density is the device densityDpi (for example 320 on
        // an xhdpi screen), the style block defines the myH2G, myH2R and myH2Purple classes the
        // stored story markup can use, and the story from getStory is followed by a source credit.
        this.currentHtml = "<!Doctype html>" + "<html><head>" + "<meta name=\"viewport\" content=\"target-densitydpi="
                + metrics.densityDpi + "\" />" + "<meta charset=utf-8>" + "<style>" + "img{margin-left: auto; "
                + "margin-right: 10px;}" + ".myH2G{line-height:normal;font-size:larger;color:rgb(48,148,40)}"
                + ".myH2R{line-height:normal;font-size:larger;color:#F0490F}"
                + ".myH2Purple{line-height:normal;font-size:larger;color:#8F35C0}" + "</style>" + "</head><body>"
                + this.database.getStory(query) + "<br>" + "Источник и правообладатель: "
                + "<a href=\"http://food-source.example/\">" + "Food-source.example" + "</a></body>" + "</html>";
        // Loads with a null base URL and utf-8; onKeyDown repeats this exact call, so both must
        // change together.
        this.webView.loadDataWithBaseURL(null, this.currentHtml, "text/html", "utf-8", null);

        this.webView.setBackgroundColor(Color.TRANSPARENT); // make transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // scrollbars transparently
            // On API 11 and later the WebView gets a software layer, alongside the transparent
            // background set just above.
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // добавление записи в базу данных прочитанное
        this.database.addToHistory(query);
    }

    /**
     * Shows a custom toast from R.layout.toast; textSize is in sp (callers pass 18 or 20), gravity
     * is applied with zero offsets, and the duration is always LENGTH_SHORT.
     */
    public void showToast(String text, float textSize, int gravity) {

        View layout = this.getLayoutInflater().inflate(R.layout.toast,
                this.findViewById(R.id.toast_layout));

        TextView textView = layout.findViewById(R.id.textToast);
        textView.setTextSize(textSize);
        textView.setText(text); // set text toast

        // The toast is built on the application context, with the inflated layout as its view.
        Toast toast = new Toast(this.getApplicationContext());
        toast.setGravity(gravity, 0, 0); // set Gravity toast
        toast.setDuration(Toast.LENGTH_SHORT); // set Duration toast
        toast.setView(layout); // set Layout
        toast.show();
    }

    /**
     * true selects the black-and-white drawables with a near-white title, false the green ones
     * with a pale yellow title; every view field must already be assigned, which is why onCreate
     * calls this only after all findViewById calls.
     */
    public void applyTheme(boolean theme) {
        this.webView.setBackgroundColor(Color.TRANSPARENT); // make transparent

        // apply the black-and-white or green theme, based on whether the preference is set
        if (theme) {
            this.titleView.setTextColor(0xFFF8F8F8); // цвет заголовка main view

            this.topLayout.setBackgroundResource(R.drawable.parent_bg_bw); // background top Layout

            this.topInnerLayout.setBackgroundResource(R.drawable.top_bg_bw); // background inner top Layout

            this.searchField.setBackgroundResource(R.drawable.bw_editbox_big); // фон searchField

            this.historyButton.setImageResource(R.drawable.btn_history_set_bw); // история кнопка
            this.favoritesButton.setImageResource(R.drawable.btn_favorites_set_bw); // bg favorites button
            this.settingsButton.setImageResource(R.drawable.btn_setting_set_bw); // bg settings button
            this.homeButton.setImageResource(R.drawable.btn_home_set_bw);

            this.favoriteCheckBox.setBackgroundResource(R.drawable.state_list_item_star_big_bw); // звездочка
        } else {
            this.titleView.setTextColor(0xFFFFFFCC); // цвет заголовка main view

            this.topLayout.setBackgroundResource(R.drawable.parent_bg_green); // background top Layout

            this.topInnerLayout.setBackgroundResource(R.drawable.top_bg_green); // background inner top Layout

            this.searchField.setBackgroundResource(R.drawable.editbox_big); // фон searchField

            this.historyButton.setImageResource(R.drawable.btn_history_set);
            this.favoritesButton.setImageResource(R.drawable.btn_favorites_set);
            this.settingsButton.setImageResource(R.drawable.btn_setting_set);
            this.homeButton.setImageResource(R.drawable.btn_home_set);

            this.favoriteCheckBox.setBackgroundResource(R.drawable.state_list_item_star_big);
        }
    }

    // вызов окна о программе
    public void showAboutDialog() {

        // Stays null if the package lookup fails; the concatenation below then prints the text
        // "null" as the version.
        String version = null;
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        String nameProgram = "Продукты питания";
        String about = "\n\n" + "Авторские права принадлежат сайту: " + "Food-source.example";
        String message = nameProgram + "\n\n" + "Версия программы: " + version + about; // concatenation

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("О программе ...");
        dialog.setMessage(message);
        // The only button closes the dialog; it is also cancelable with the back key.
        dialog.setPositiveButton("ЗАКРЫТЬ", new NoOpClickListener(this));
        dialog.setCancelable(true);
        dialog.show();
    }

    // проверить, есть ли подключение к интернету
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so that is checked
        // before isConnected.
        return netInfo != null && netInfo.isConnected();
    }

    // настройка Ads on Admob
    public void loadAds() {

        // The container is made visible only once the banner is built.
        this.adsContainer.setVisibility(View.VISIBLE);

        // Make the height of the Ad bar 50dp
        LayoutParams params = this.adsContainer.getLayoutParams();
        // 50dp converted to pixels with the display density, for example 100px at density 2.0;
        // params is changed in place on the container's existing layout params.
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                this.getResources().getDisplayMetrics());

        AdSize adSize = AdSize.BANNER;
        // If screen is large, use an ad size that is 60dp.
        if ((this.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // screenLayout masked with SCREENLAYOUT_SIZE_MASK is exactly one size class, so at
            // most one of these two branches applies; small and normal screens keep 50dp and
            // BANNER, large screens get 60dp and IAB_BANNER.
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    this.getResources().getDisplayMetrics());

            adSize = AdSize.IAB_BANNER;
        }
        // If the screen is extra large, use an ad size that is 90dp.
        if ((this.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Extra-large screens get 90dp and IAB_LEADERBOARD.
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                    this.getResources().getDisplayMetrics());

            adSize = AdSize.IAB_LEADERBOARD;
        }

        // создать AdView по указанному размеру и идентификатору блока
        this.adView = new AdView(this, adSize, "YOUR_AD_UNIT_ID");
        // A new AdView is added on each call, which refreshAd limits to the case where adView is
        // still null.
        this.adsContainer.addView(this.adView); // добавляем AdView к Layout

        // запустить loading AdRequest в background
        this.adRequest = new AdRequest();
        // The first request is sent as soon as the view is created, and the same AdRequest is kept
        // for later reloads.
        this.adView.loadAd(this.adRequest);
    }

    // при подключении к интернету: создать рекламную панель в первый раз, затем загружать новое объявление
    public void refreshAd() {
        // The null check picks creation on the first call and a reload afterwards, so adRequest is
        // always set before it is reused.
        if (this.adView == null) {
            this.loadAds();
        } else {
            this.adView.loadAd(this.adRequest);
        }
    }

    // обработка нажатия кнопки НАЗАД
    @Override
    public void onBackPressed() {
        // ответить на нажатие системной кнопки закрыть
        if (this.keyboard.isKeyboardVisible()) {

            // First priority: an open custom keyboard is closed and nothing else happens.
            this.keyboard.hideKeyboard();
        } else if (this.searchField.getText().length() > 0) {
            // Second: non-empty search text is cleared and the press goes no further.
            this.searchField.getText().clear();
            this.searchField.clearFocus();
        } else {
            // With an article open, a fresh main screen is started and the flag set, so the branch
            // below finishes this instance; the new instance starts with previousIntent null and
            // backPressedOnce false.
            if (this.previousIntent != null) { // if an article was opened, restart the main screen
                this.backPressedOnce = true; // set up back pressed twice so that exit app on back pressed
                this.startActivity(this.previousIntent); // open a fresh main screen
            }
            if (this.backPressedOnce) {
                // Default back handling, which finishes this activity.
                super.onBackPressed();
            } else {
                this.backPressedOnce = true;
                // First press on the main screen only warns and sets the flag; a second press
                // while the flag is still true exits.
                Toast.makeText(this, "Нажмите ещё раз для выхода", Toast.LENGTH_SHORT).show();

                Handler handler = new Handler();
                // The handler posts ClearFlagTask 2000 ms later, passing itself and this activity.
                handler.postDelayed(new ClearFlagTask(this, handler), 2000);
            }
        }
    }

    // handle change from portrait to landscape and vice versa
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The superclass call comes first, as Activity requires.
        super.onConfigurationChanged(newConfig);

        // Both landscape and portrait pass; the keyboard is rebuilt against R.id.keyboardview, and
        // the old keyboardType is read before the old object is replaced.
        if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                | (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            // save the current keyboard type
            int kbType = this.keyboard.keyboardType;
            // create the keyboard for the layout
            this.keyboard = new KeyboardHelper(this, R.id.keyboardview, kbType); // associate keyboard with the keyboard xml
            // The new keyboard is bound only when the preference is on; the default true matches
            // onCreate.
            if (this.prefs.getBoolean("item_numeric_keyboard", true))
                this.keyboard.bindEditText(R.id.searchText); // associate keyboard with the edit text
        }
    }

    // действия при создании приложения
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before setContentView so the orientation request is made before the
        // layout is inflated.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()); // get set of preferences
        this.prefs.registerOnSharedPreferenceChangeListener(this); // make this class listen for change in preferences

        // apply the orientation setting
        this.orientationSetting = this.prefs.getString("item_display_orientation",
                "SCREEN_ORIENTATION_PORTRAIT");
        // contentEquals compares the stored string; an unknown value makes no call and the current
        // orientation stays.
        if (this.orientationSetting.contentEquals("SCREEN_ORIENTATION_SENSOR")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (this.orientationSetting.contentEquals("SCREEN_ORIENTATION_PORTRAIT")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (this.orientationSetting.contentEquals("SCREEN_ORIENTATION_LANDSCAPE")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // setContentView must precede every findViewById below, or those lookups return null.
        this.setContentView(R.layout.activity_main); // set view
        this.titleLayout = this.findViewById(R.id.main_topLinearLayoutTitle); // contentTitle
        this.searchField = this.findViewById(R.id.searchText); // строка searchField

        // скрыть UP панель, если пользователь выбрал это в настройках
        this.hideTitle = this.prefs.getBoolean("item_hide_up_title", true);
        // Defaults to true, so the title panel is hidden unless the user turned the setting off.
        if (this.hideTitle) {
            this.titleLayout.setVisibility(View.GONE);
        } else {
            this.titleLayout.setVisibility(View.VISIBLE);
        }

        // создать клавиатуру для layout
        this.keyboard = new KeyboardHelper(this, R.id.keyboardview, 0); // привязать клавиатуру к xml клавиатуре
        // The keyboard is built with type 0 before any binding; onConfigurationChanged carries its
        // type forward.
        this.numericKeyboard = this.prefs.getBoolean("item_numeric_keyboard", true); // настройка цифровой клавиатуры для edit text
        if (this.numericKeyboard) {
            this.keyboard.bindEditText(R.id.searchText); // привязать клавиатуру к edit text
        } else {
            // With the custom keyboard off, the field takes plain text from the system keyboard
            // without suggestions.
            this.searchField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        this.topLayout = this.findViewById(R.id.main_top); // topLayout
        this.topInnerLayout = this.findViewById(R.id.main_topLinearLayout); // topInnerLayout
        this.titleView = this.findViewById(R.id.textTopTitle); // titleView
        // Shadow radius 1, offset 2px right and 2px up, in opaque gray.
        this.titleView.setShadowLayer(1, 2, -2, 0xFF555555); // цвет тени заголовка
        this.webView = this.findViewById(R.id.WebViewArticle);
        this.historyButton = this.findViewById(R.id.imageBtnHistory); // история кнопка
        this.favoritesButton = this.findViewById(R.id.imageBtnFavorites); // фон favorites button
        this.settingsButton = this.findViewById(R.id.imageBtnSetting); // фон settings button
        this.homeButton = this.findViewById(R.id.imageBtnHome); // домой
        this.favoriteCheckBox = this.findViewById(R.id.imageCheckBoxFavorite); // звездочка
        // The WebView stays hidden until showArticle makes it visible.
        this.webView.setVisibility(View.GONE); // скрывать WebView при старте

        // Apply theme
        this.applyTheme(this.prefs.getBoolean("black_white_theme", false));

        // реклама
        this.adsContainer = this.findViewById(R.id.mAds);
        // adsContainer is assigned just above, before the receiver that holds this activity is
        // registered, since loadAds and refreshAd dereference it.
        this.registerConnectivityReceiver(); // следить за подключением к интернету

        // открытие подключение базы на выборку
        this.database = new FoodDatabase(this);
        // The database is opened before the menu and search setup, which both read from it.
        this.menuListView = this.findViewById(R.id.main_Menu_ListAdditive);

        // заголовок и сообщение пунктов меню на главном окне
        String[] titleItem = {"Витамины", "Минералы", "Бобовые", "Грибы", "Крупы и Каши", "Масло и жиры",
                "Молочные продукты", "Морепродукты", "Мясо", "Овощи и зелень", "Орехи и семечки",
                "Продукция пчеловодства", "Растения и травы", "Соки и напитки", "Специи, приправы, пряности",
                "Фрукты и сухофрукты", "Ягоды", "Яйца", "Готовые продукты", "Другие Продукты"};
        // Twenty empty subtitles, one per title; the loop indexes this array with titleItem's
        // index, so a shorter array throws ArrayIndexOutOfBoundsException.
        String[] messageItem = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        // преобразовать в список и создать карту
        this.menuItems = new ArrayList<HashMap<String, String>>();
        // Each map pairs a title with its subtitle in list order, and that order is what
        // showCategory's switch expects.
        for (int i = 0; i < titleItem.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>(); // карта
            map.put("title", titleItem[i]);
            map.put("subtitle", messageItem[i]); // id для textView
            this.menuItems.add(map); // добавить карту в список
        }

        // "title" binds to main_menu_title and "subtitle" to main_menu_subtitle in each row of
        // row_main_menu_listview.
        MenuAdapter adapterMenuItems = new MenuAdapter(this, this.menuItems, R.layout.row_main_menu_listview, new String[]{
                "title", "subtitle",}, new int[]{R.id.main_menu_title, R.id.main_menu_subtitle,});

        this.menuListView.setAdapter(adapterMenuItems);
        // The click listener receives this activity and handles taps on the category rows.
        this.menuListView.setOnItemClickListener(new ItemClickListener(this));

        // данные для извлечения
        final ArrayList<FoodItem> foodsList = this.database.getAllFoods();

        // данные, которые будут отображаться задав условия
        final ArrayList<FoodItem> matches = new ArrayList<FoodItem>();
        // matches starts empty and is the same list the filter adapter displays; the watcher gets
        // both adapters, matches and the full foodsList read once here, so searching works on this
        // in-memory snapshot.
        final DangerousLevelAdapter filterAdapter = new DangerousLevelAdapter(this,
                R.layout.row_level_dangerous_listview, matches);

        this.searchField.addTextChangedListener(new SearchTextWatcher(this, adapterMenuItems, filterAdapter,
                matches, foodsList));
    }

    // добавляем элементы действий для бара
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    // действия при уничтожении приложения
    @Override
    protected void onDestroy() {
        // adView is null when no banner was ever created, so it is destroyed only when present.
        if (this.adView != null) // удаляем рекламу
            this.adView.destroy();
        // The database is closed here; no database call may follow in this instance.
        this.database.close(); // close connection to the database

        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        this.unregisterReceiver(this.connectivityReceiver);

        // The superclass call comes last, after this activity's resources are released.
        super.onDestroy();
    }

    // if the hardware key is pressed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is intercepted only when the WebView has its own history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) { // if it is a back key that was pressed
            this.webView.goBack();
            // The article HTML is loaded again after goBack, so currentHtml is what shows.
            this.webView.loadDataWithBaseURL(null, this.currentHtml, "text/html", "utf-8", null); // заново вывести статью
            // Returning true skips super.onKeyDown, so this press does not reach onBackPressed.
            handled = true; // событие обработано
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Dispatches the options menu: settings, about dialog, or the store page for rating; other ids
     * go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case R.id.item_settings: // параметры
                this.startActivity(new Intent(this, SettingsToPrefs.class));
                handled = true;
                break;
            case R.id.item_about: // о программе
                this.showAboutDialog();
                handled = true;
                break;
            case R.id.item_rating: // оценить
                // открыть страницу приложения в магазине
                Intent intentRating = new Intent(Intent.ACTION_VIEW);
                // Opens the store page through an ACTION_VIEW intent on a market URI.
                intentRating.setData(Uri.parse("market://details?id=su.am.am.melnolix"));
                this.startActivity(intentRating);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Runs for any changed key and ignores which one, reapplying orientation, theme, keyboard,
     * title visibility and WebView settings each time.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // apply the orientation setting when it is changed
        this.orientationSetting = sharedPreferences.getString("item_display_orientation",
                "SCREEN_ORIENTATION_PORTRAIT");
        // Same mapping as onCreate; an unknown value changes nothing.
        if (this.orientationSetting.contentEquals("SCREEN_ORIENTATION_SENSOR")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (this.orientationSetting.contentEquals("SCREEN_ORIENTATION_PORTRAIT")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (this.orientationSetting.contentEquals("SCREEN_ORIENTATION_LANDSCAPE")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // apply the theme when it is changed
        this.applyTheme(sharedPreferences.getBoolean("black_white_theme", false));

        // if the keyboard preference was changed
        if (sharedPreferences.getBoolean("item_numeric_keyboard", true)) {
            // Numeric keyboard on: the custom keyboard is bound to the search field again.
            this.keyboard.bindEditText(R.id.searchText); // привязать клавиатуру к edit text
        } else {
            // Numeric keyboard off: the custom keyboard is unbound and hidden, the window asks for
            // the system keyboard, and the field switches to plain text without suggestions.
            this.keyboard.unbindEditText(R.id.searchText); // отвязать клавиатуру от edit text
            this.keyboard.hideKeyboard(); // скрыть клавиатуру
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); // показывать системную клавиатуру
            this.searchField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        // apply the title hide setting when it is changed
        if (sharedPreferences.getBoolean("item_hide_up_title", true)) {
            // Same rule and default as onCreate: true hides the title panel.
            this.titleLayout.setVisibility(View.GONE);
        } else {
            this.titleLayout.setVisibility(View.VISIBLE);
        }

        // change zoom UI and text size
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            this.webView.getSettings().setDisplayZoomControls(
                    sharedPreferences.getBoolean("item_zoom_ui", false)); // zoom controls for API >= 11
        // Zoom applies to the open WebView immediately; showArticle applies the same values again
        // for each article.
        this.webView.getSettings().setBuiltInZoomControls(sharedPreferences.getBoolean("item_zoom_ui", false)); // zoom
        // parseInt throws NumberFormatException if the stored size is not a number.
        this.webView.getSettings().setDefaultFontSize(Integer.parseInt(sharedPreferences.getString("item_text_size", "21"))); // text size
    }
}
