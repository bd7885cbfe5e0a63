package com.dorsanor.bluetoothradar.trial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorsanor.common.AlertDialogFactory;
import com.dorsanor.common.QuickMenu;

import java.util.ArrayList;

/**
 * Lists the saved devices; a tap on one offers Remove and Find.
 */
public class SavedDevicesActivity extends AppCompatActivity {
    ArrayList savedDevices = new ArrayList();
    ArrayAdapter adapter = null;
    SavedDevice selectedItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_devices);
        new QuickMenu(this).inflateMenu();

        savedDevices.addAll(DeviceStore.listDevices(this));
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, savedDevices);

        ListView list = findViewById(R.id.savedDevicesList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SavedDevicesItemClickListener(this, this));
        registerForContextMenu(list);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        selectedItem = (SavedDevice) savedDevices.get(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        getMenuInflater().inflate(R.menu.saved_device_context, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_remove:
                new AlertDialogFactory().createYesNoDialog(this, R.string.str_remove, R.mipmap.ic_launcher,
                        R.string.str_remove_saved_device, new SavedDevicesDialogListener(this, this)).show();
                return true;
            case R.id.menu_find:
                // The radar scans for this device once this screen closes.
                setResult(RESULT_OK, new Intent().putExtra(BtRadarMain.EXTRA_DEVICE_NAME, selectedItem.name));
                finish();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }
}
