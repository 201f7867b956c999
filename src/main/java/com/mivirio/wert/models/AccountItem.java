package com.mivirio.wert.models;

public class AccountItem extends BaseObjectSynchronize {
}
