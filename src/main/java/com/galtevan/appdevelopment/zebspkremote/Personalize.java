/*
 * Runs the screen where the user sets the speaker LEDs: a colour picker, a white-level bar, on/off
 * and add-white buttons, and a slide-in list of lighting modes. onCreate copies the colour
 * channels, white level and on/off and add-white flags from the LEDManager singleton into fields
 * and styles the buttons to match. Each handler then updates those fields, writes the singleton
 * and sends a command through LEDManager. Mode 0 means a solid colour, with or without white, and
 * any other mode number is sent by the row position. The mode panel opens from the filter button
 * and closes through the close button or a touch on the dim overlay.
 */
package com.galtevan.appdevelopment.zebspkremote;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.galtevan.appdevelopment.zebspkremote.Helpers.RecyclerViewAdapter;
import com.galtevan.appdevelopment.zebspkremote.Models.LEDManager;
import com.galtevan.appdevelopment.zebspkremote.listeners.ColorEnvelopeListener;
import com.galtevan.appdevelopment.zebspkremote.sliders.AlphaSlideBar;
import com.galtevan.appdevelopment.zebspkremote.sliders.BrightnessSlideBar;

import java.util.ArrayList;

public class Personalize extends AppCompatActivity implements View.OnTouchListener,ColorEnvelopeListener,View.OnClickListener,ColorSeekBar.OnColorChangeListener,RecyclerViewAdapter.ItemClickListener {
    /**
     * Channel levels mirrored from LEDManager and reused by every command; white is also the
     * colour bar position, and white divided by 255 is the alpha of the white preview overlay.
     */
    int red, blue, green, white;
    ImageView close;
    ColorPickerView colorPickerView;
    ColorSeekBar colorSlider;
    AlphaSlideBar alphaSlideBar;
    Point selectorPoint;

    Button ledOnButton, ledOffButton, addWhiteYesButton, addWhiteNoButton;
    ImageButton filterButton;
    /**
     * Local copies of the singleton flags; the click and slider handlers read these, so every
     * handler that changes one also writes the singleton to keep both in step.
     */
    Boolean isLEDOff,isLedAddWhite;

    View shadowBackgroundView;
    View bg_background_imageview;
    View bgcolor_background_imageview;
    LinearLayout slideView;
    ImageButton slideCloseButton;
    View dimBackgroundView;
    View speakerBackgroundImage;
    View speakerBackgroundAlpha;
    /**
     * Two colour seeds for the white-level bar: the picked colour and white, so the bar shades
     * from one to the other.
     */
    int[] colors = new int[2];
    int selectedRGBMode;
    private static final String TAG = "ColorSeekBar";
    BrightnessSlideBar BrightnessSlideBar;
    RecyclerViewAdapter adapter;

    RecyclerView recyclerView;
    ArrayList<String> colornames;
    /**
     * Thumbnails in the same order as colornames; the row position, not the number in the drawable
     * name, is what onItemClick sends as the mode.
     */
    int[] imagesList = new int[]{R.drawable.mode0,R.drawable.mode1,R.drawable.mode8,R.drawable.mode3,R.drawable.mode4,R.drawable.mode5,R.drawable.mode6,R.drawable.mode7,
    R.drawable.mode2, R.drawable.mode9};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalize);
        getSupportActionBar().hide();
        /*get color values from singleton instance*/
        white = LEDManager.getInstance().getWhite();
        red = LEDManager.getInstance().getRed();
        green = LEDManager.getInstance().getGreen();
        blue = LEDManager.getInstance().getBlue();
        selectorPoint = LEDManager.getInstance().getColorSelectorPoint();
        // Read once here; after this only this screen's handlers change them.
        isLEDOff = LEDManager.getInstance().getLEDOff();
        isLedAddWhite = LEDManager.getInstance().getAddWhite();
        ledOnButton = findViewById(R.id.led_on_button);
        ledOffButton = findViewById(R.id.led_off_button);
        addWhiteNoButton = findViewById(R.id.add_white_no);
        addWhiteYesButton = findViewById(R.id.add_white_yes);
        ledOnButton.setOnClickListener(this);
        ledOffButton.setOnClickListener(this);
        addWhiteNoButton.setOnClickListener(this);
        addWhiteYesButton.setOnClickListener(this);
        //Slide menu
        slideCloseButton = findViewById(R.id.slide_close_button);
        slideCloseButton.setOnClickListener(this);
        slideView = findViewById(R.id.slideView);
        filterButton = findViewById(R.id.filter_button);
        filterButton.setOnClickListener(this);
        shadowBackgroundView = findViewById(R.id.bg_background_imageview);
        dimBackgroundView = findViewById(R.id.dim_background_view);
        // Any touch on the overlay behind the open mode panel closes the panel through onTouch.
        dimBackgroundView.setOnTouchListener(this);
        //speaker background
        speakerBackgroundImage= findViewById(R.id.speaker_background_image);
        speakerBackgroundAlpha= findViewById(R.id.speaker_background_alpha_image);
        colorPickerView = findViewById(R.id.ColorPickerView);
        colorPickerView.setColorListener(this);
        colorSlider = findViewById(R.id.colorSlider);
        colorSlider.setOnColorChangeListener(this);
        // The bar opens at the stored white level, so the first slider callback continues from it.
        colorSlider.setColorBarPosition(white);
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AlphaSlideBar alphaBar = findViewById(R.id.alphaSlideBar);
        // Attaching the alpha and brightness bars lets their positions shape the envelope passed
        // to onColorSelected.
        colorPickerView.attachAlphaSlider(alphaBar);
        BrightnessSlideBar brightnessBar = findViewById(R.id.brightnessSlideBar);
        colorPickerView.attachBrightnessSlider(brightnessBar);
        // Row index doubles as mode number, so "None" at index 0 is the solid-colour mode 0
        // handled separately in onItemClick.
        colornames = new ArrayList<>();
        colornames.add("None");
        colornames.add("Rainbow");
        colornames.add("ColourFull");
        colornames.add("Neon");
        colornames.add("Forest");
        colornames.add("Ocean");
        colornames.add("Romance");
        colornames.add("EyeShield");
        colornames.add("CandleLight");
        colornames.add("SunShine");
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerViewAdapter(this, colornames,imagesList);

        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        /*if LED is on, set default LED on selected state else set off*/
        if (LEDManager.getInstance().getLEDOff()) {
            ledOnButton.setBackground(getDrawable(R.drawable.button_not_selected));
            ledOnButton.setTextColor(getColor(R.color.WhiteColor));
            ledOffButton.setBackgroundColor(getColor(R.color.WhiteColor));
            speakerBackgroundImage.setBackgroundColor(Color.rgb(0, 0, 0));
            ledOffButton.setTextColor(getColor(R.color.black));
            filterButton.setEnabled(false);

        } else {
            ledOnButton.setBackgroundColor(getColor(R.color.WhiteColor));
            ledOnButton.setTextColor(getColor(R.color.black));
            ledOffButton.setBackground(getDrawable(R.drawable.button_not_selected));
            ledOffButton.setTextColor(getColor(R.color.WhiteColor));
            speakerBackgroundImage.setBackgroundColor(Color.rgb(red, green, blue));
            filterButton.setEnabled(true);

        }
    }
    //colorpicker

    /**
     * @param envelope The closet color envelope of the selected point.
     * @param fromUser True if the color change is triggered by user.
     *
     */
    @Override
    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
        // Channels are saved to the singleton even while the LEDs are off, but nothing is shown or
        // sent then, so turning them on later uses the latest pick.
        if (fromUser) {
            colorPickerView.getSelectedPoint();
            colorPickerView.getSelectorX();
            colorPickerView.getSelectorY();
            // Index 0 of the array is skipped; indices 1 to 3 are taken as red, green and blue.
            int[] argb = envelope.getArgb();
            red = argb[1];
            green = argb[2];
            blue = argb[3];
            LEDManager.getInstance().setBlue(blue);
            LEDManager.getInstance().setGreen(green);
            LEDManager.getInstance().setRed(red);
            if(!LEDManager.getInstance().getLEDOff()){

                speakerBackgroundImage.setBackgroundColor(Color.rgb(red,green,blue));
                // Reseeding makes the white-level bar run from the newly picked colour to white.
                colors[0] = envelope.getColor();
                colors[1] = getColor(R.color.WhiteColor);
                colorSlider.setColorSeeds(colors);
                // Picking a colour always leaves any lighting mode and returns to solid mode 0.
                LEDManager.getInstance().setSelectedMode(0);
                // With add-white, the colour is sent with the stored white level. Without it,
                // LEDManagerSwitchWhite is called.
                if(isLedAddWhite) {
                    LEDManager.getInstance().LEDManagerChangeColorWith(red, green, blue,white);
                }else{
                    LEDManager.getInstance().LEDManagerSwitchWhite(red,green,blue);

                }
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.slide_close_button:
                // Closing fades the overlay to 0 over 300 ms and only then sets it GONE, so it
                // stops catching touches once invisible.
                dimBackgroundView.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                dimBackgroundView.setAlpha(0f);
                                dimBackgroundView.setVisibility(View.GONE);
                            }
                        });


                // The panel slides right by its own width over 500 ms; it is set GONE straight
                // after the animation starts.
                TranslateAnimation animate = new TranslateAnimation(0, slideView.getWidth(), 0, 0);
                animate.setDuration(500);

                slideView.startAnimation(animate);
                slideView.setVisibility(View.GONE);

                break;
            case R.id.filter_button:
                // A fresh adapter is built each time the panel opens, and the activity is
                // registered again as its row listener.
                adapter = new RecyclerViewAdapter(this, colornames, imagesList);
                adapter.setClickListener(this);
                recyclerView.setAdapter(adapter);
                // The overlay is shown at alpha 0 before animating to 0.9, so it fades in rather
                // than appearing at once.
                dimBackgroundView.setVisibility(View.VISIBLE);
                dimBackgroundView.setAlpha(0f);
                dimBackgroundView.animate()
                        .alpha(0.9f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                            }
                        });

                slideView.setVisibility(View.VISIBLE);
                TranslateAnimation mAnimation = new TranslateAnimation(slideView.getWidth() , 0, 0, 0);
                mAnimation.setDuration(500);
                // fillAfter keeps the panel at its final slid-in position when the animation ends.
                mAnimation.setFillAfter(true);
                slideView.startAnimation(mAnimation);
                break;

            case R.id.add_white_no:
                // Ignored while the LEDs are off; otherwise the white overlay is cleared, the
                // colour is sent without white and the mode returns to 0.
                if(!isLEDOff) {
                    addWhiteNoButton.setBackgroundColor(getColor(R.color.WhiteColor));
                    addWhiteNoButton.setTextColor(getColor(R.color.black));
                    addWhiteYesButton.setBackground(getDrawable(R.drawable.button_not_selected));
                    addWhiteYesButton.setTextColor(getColor(R.color.WhiteColor));
                    speakerBackgroundAlpha.setAlpha(0.0f);

                    LEDManager.getInstance().LEDManagerSwitchWhite(red, green, blue);
                    LEDManager.getInstance().setSelectedMode(0);
                    isLedAddWhite = false;
                    LEDManager.getInstance().setAddWhite(false);

                }
                break;
            case R.id.add_white_yes:
                if(!isLEDOff) {
                    addWhiteNoButton.setBackground(getDrawable(R.drawable.button_not_selected));
                    addWhiteNoButton.setTextColor(getColor(R.color.WhiteColor));
                    addWhiteYesButton.setBackgroundColor(getColor(R.color.WhiteColor));
                    addWhiteYesButton.setTextColor(getColor(R.color.black));
                    // Overlay alpha follows the white level, e.g. white 128 gives 128/255, about
                    // 0.50.
                    float alphTemp = (float) white / 255;
                    isLedAddWhite = true;
                    LEDManager.getInstance().setAddWhite(true);
                    speakerBackgroundAlpha.setAlpha(alphTemp);
                    LEDManager.getInstance().LEDManagerChangeColorWith(red, green, blue, white);
                    LEDManager.getInstance().setSelectedMode(0);
                    isLedAddWhite = true;
                    LEDManager.getInstance().setWhite(white);


                }
                break;
            // Turning on resends the last state: in mode 0 the stored colour, with or without
            // white, and in any other mode the stored mode number.
            case R.id.led_on_button:


                ledOnButton.setBackgroundColor(getColor(R.color.WhiteColor));
                ledOnButton.setTextColor(getColor(R.color.black));
                ledOffButton.setBackground(getDrawable(R.drawable.button_not_selected));
                ledOffButton.setTextColor(getColor(R.color.WhiteColor));
                speakerBackgroundImage.setBackgroundColor(Color.rgb(red, green, blue));
                if (LEDManager.getInstance().getSelectedMode() == 0) {
                    if(isLedAddWhite) {
                        LEDManager.getInstance().LEDManagerChangeColorWith(red, green, blue, white);
                    }else{
                        LEDManager.getInstance().LEDManagerSwitchWhite(red,green,blue);
                    }

                } else {
                    LEDManager.getInstance().LEDManagerChangeLEDMode(LEDManager.getInstance().getSelectedMode());
                }
                LEDManager.getInstance().setLEDOff(false);
                isLEDOff = false;
                filterButton.setEnabled(true);
                break;
            // Turning off sends LEDManagerSwitchRGB, paints the preview black, disables the mode
            // panel and puts the picker selector back at the centre.
            case R.id.led_off_button:
                ledOnButton.setBackground(getDrawable(R.drawable.button_not_selected));
                ledOnButton.setTextColor(getColor(R.color.WhiteColor));
                ledOffButton.setBackgroundColor(getColor(R.color.WhiteColor));
                ledOffButton.setTextColor(getColor(R.color.black));
                LEDManager.getInstance().LEDManagerSwitchRGB();
                speakerBackgroundImage.setBackgroundColor(Color.rgb(0, 0, 0));
                isLEDOff = true;
                LEDManager.getInstance().setLEDOff(true);
                filterButton.setEnabled(false);
                colorPickerView.selectCenter();
                break;

        }
    }


    @Override
    public void onColorChangeListener(int i,int j,int k) {
        if(!isLEDOff){

            white = i;
            // Outside mode 0 the new level stays in the field only and is neither stored in the
            // singleton nor sent.
            if (LEDManager.getInstance().getSelectedMode() == 0) {
                LEDManager.getInstance().setWhite(white);
                // E.g. position 51 gives an overlay alpha of 51/255 = 0.2.
                float alphaTemp = (float) white / 255;
                speakerBackgroundAlpha.setAlpha(alphaTemp);
                LEDManager.getInstance().setSelectedMode(0);
                byte WhiteTemp = (byte) white;
                if(isLedAddWhite) {
                    LEDManager.getInstance().LEDManagerChangeColorWith(red, green, blue, (byte) (WhiteTemp & 0xFF));
                }else{
                    LEDManager.getInstance().LEDManagerSwitchWhite(red,green,blue);

                }
            }
        }else{
            white = i;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Row 0 ("None") goes back to the solid colour sent with the white level; any other row
        // sends its position as the mode number.
        if (position==0){
            byte WhiteTemp = (byte) white;
            LEDManager.getInstance().LEDManagerChangeColorWith(red, green, blue, (byte) (WhiteTemp & 0xFF));}
        else {
            LEDManager.getInstance().LEDManagerChangeLEDMode(position);
        }
        // The mode is stored after the command, then the rows are redrawn.
        LEDManager.getInstance().setSelectedMode(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch event on the overlay closes the panel the same way as the close button.
        dimBackgroundView.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dimBackgroundView.setAlpha(0f);
                        dimBackgroundView.setVisibility(View.GONE);
                    }
                });


        TranslateAnimation animate = new TranslateAnimation(0, slideView.getWidth(), 0, 0);
        animate.setDuration(500);

        slideView.startAnimation(animate);
        slideView.setVisibility(View.GONE);
        // Returning false leaves the touch event unconsumed.
        return false;
    }
}
