/*
 * Keeps app-wide LED state, namely colour channels, white level, selected modes and a
 * colour-picker point, in one eagerly created singleton. It also sends LED commands as byte
 * payloads over a BLE GATT characteristic. The state fields are only stored and returned here, and
 * no command method reads them, so callers pass colour values in explicitly. Commands do nothing
 * until setLEDCharacteristic supplies a characteristic. Each command sets the value before writing
 * it through BLEBluetoothManager's GATT handle.
 */
package com.galtevan.appdevelopment.zebspkremote.Models;

import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Point;

import com.galtevan.appdevelopment.zebspkremote.Helpers.BLEBluetoothManager;

public class LEDManager {
    /**
     * The constructor never sets isLEDOff or addWhite, so getLEDOff and getAddWhite return null
     * until their setters run.
     */
    Boolean isLEDOff;
    Boolean addWhite;
    int red;
    int green;
    int blue;
    int white;
    /**
     * Defaults to 0. RecyclerViewAdapter compares it with each row position to decide which row
     * shows the selected indicator.
     */
    int selectedMode;
    int selectedRGBMode;
    private BluetoothGattCharacteristic LEDCharacteristic;
    private final static LEDManager instance = new LEDManager();
    /**
     * Null until setColorSelectorPoint stores one. The setter keeps the caller's Point object, so
     * mutating that object afterwards changes this state.
     */
    Point colorSelectorPoint;

    private LEDManager(){
        red = 255;
        green = 241;
        blue = 208;
        white = 1;
        colorSelectorPoint = null;
        selectedRGBMode = 1;

    }

    public int getSelectedRGBMode() {
        return selectedRGBMode;
    }

    public void setSelectedRGBMode(int selectedRGBMode) {
        this.selectedRGBMode = selectedRGBMode;
    }

    public Point getColorSelectorPoint() {
        return colorSelectorPoint;
    }

    public void setColorSelectorPoint(Point colorSelectorPoint) {
        this.colorSelectorPoint = colorSelectorPoint;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public int getWhite() {
        return white;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    public Boolean getLEDOff() {
        return isLEDOff;
    }

    public void setLEDOff(Boolean LEDOff) {
        isLEDOff = LEDOff;
    }

    public Boolean getAddWhite() {
        return addWhite;
    }

    public void setAddWhite(Boolean addWhite) {
        this.addWhite = addWhite;
    }

    public int getSelectedMode() {
        return selectedMode;
    }

    public void setSelectedMode(int selectedMode) {
        this.selectedMode = selectedMode;
    }

    public static LEDManager getInstance(){
        return LEDManager.instance;
    }

    public BluetoothGattCharacteristic getLEDCharacteristic() {
        return LEDCharacteristic;
    }

    public void setLEDCharacteristic(BluetoothGattCharacteristic LEDCharacteristic) {
        this.LEDCharacteristic = LEDCharacteristic;
    }

    public void LEDManagerChangeColorWith(int red,int green,int blue,int white) {
        if (LEDCharacteristic != null) {
            // The byte cast keeps only the low 8 bits of each int. Values 0 to 255 pass through
            // (255 is stored as 0xFF), while 256 becomes 0 and -1 becomes 255 on the wire. The
            // parameters shadow the fields of the same names, so the stored colour is left
            // unchanged.
            byte[] data = new byte[]{2, (byte) red, (byte) green, (byte) blue, (byte) white};
            LEDCharacteristic.setValue(data);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(LEDCharacteristic);
        }
    }
    public void LEDManagerSwitchRGB() {
        if (LEDCharacteristic != null) {
            byte[] data = new byte[]{4, 0};
            LEDCharacteristic.setValue(data);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(LEDCharacteristic);
        }
    }
    public void LEDManagerSwitchWhite(int red,int green,int blue) {
        if (LEDCharacteristic != null) {
            // Uses the same low-8-bit truncation as the colour command, but carries only three
            // channel bytes and no white byte.
            byte[] data = new byte[]{3, (byte) red, (byte) green, (byte) blue};
            LEDCharacteristic.setValue(data);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(LEDCharacteristic);
        }
    }
    public void LEDManagerChangeLEDMode(int selectedPoint) {
        if (LEDCharacteristic != null) {
            // The mask and the cast both keep only the low byte, so mode 300 is sent as 44 and
            // mode 256 as 0.
            byte[] data = new byte[]{1,(byte) (selectedPoint & 0xFF)};
            LEDCharacteristic.setValue(data);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(LEDCharacteristic);
        }
    }

}
