package com.mivirio.wert.models;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "rating_answer_groups")
public class RatingAnswerGroup extends BaseObjectSynchronize {
}
