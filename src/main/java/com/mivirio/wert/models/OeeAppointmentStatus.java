package com.mivirio.wert.models;

public class OeeAppointmentStatus extends BaseObjectSynchronize {
}
