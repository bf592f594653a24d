package com.example.tscdll;

import android.bluetooth.BluetoothAdapter;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TSCActivity of the TSC Bluetooth label printer library (a device), which no
 * registry serves, with only the members that the app calls. It connects to no printer: it keeps
 * what it is sent (port address, setup values, commands, downloaded bitmaps, printed labels) so
 * that a run can read it, and answers "-1" where the device would fail, as openport does for an
 * address that is not a Bluetooth address.
 */
public class TSCActivity {

    /** Every instance made, in order, so that a run can read what each was sent. */
    public static final List<TSCActivity> instances = new ArrayList<>();

    public boolean IsConnected = false;
    public String portAddress;
    public int[] setupValues;
    /** Bitmaps downloaded to the printer by file name, read from the Downloads folder. */
    public final Map<String, byte[]> downloadedFiles = new LinkedHashMap<>();
    /** Every command sent, in order. */
    public final List<String> commands = new ArrayList<>();
    /** The commands of each printed label. */
    public final List<String> printedLabels = new ArrayList<>();
    private final StringBuilder buffer = new StringBuilder();

    public TSCActivity() {
        instances.add(this);
    }

    public String openport(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return "-1";
        }
        portAddress = address;
        IsConnected = true;
        return "1";
    }

    public String closeport(int timeout) {
        IsConnected = false;
        return "1";
    }

    public String downloadbmp(String filename) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
        try {
            downloadedFiles.put(filename, Files.readAllBytes(file.toPath()));
            return "1";
        } catch (IOException e) {
            return "-1";
        }
    }

    public String setup(int width, int height, int speed, int density, int sensor, int sensorDistance, int sensorOffset) {
        setupValues = new int[]{width, height, speed, density, sensor, sensorDistance, sensorOffset};
        return "1";
    }

    public String clearbuffer() {
        buffer.setLength(0);
        return "1";
    }

    public String sendcommand(String command) {
        commands.add(command);
        buffer.append(command);
        return "1";
    }

    public String printlabel(int quantity, int copy) {
        for (int i = 0; i < quantity * copy; i++) {
            printedLabels.add(buffer.toString());
        }
        return "1";
    }
}
