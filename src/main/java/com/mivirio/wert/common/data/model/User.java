package com.mivirio.wert.common.data.model;

public class User {
}
