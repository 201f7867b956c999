package com.mivirio.wert.models.adfs;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "setting_adfses")
public class SettingAdfs {
}
