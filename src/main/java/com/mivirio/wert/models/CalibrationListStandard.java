package com.mivirio.wert.models;

/**
 * Holds one calibration standard entry of a list: the list id, the standard's id, a
 * CalibrationStandard object and a lastValidUntil string. No field carries an ORMLite annotation,
 * so this class maps none of them to a column. Setting calibrationStandard does not update
 * calibrationStandardId, and setting the id does not update the object.
 */
public class CalibrationListStandard extends BaseObjectSynchronize {
    private Integer listId;
    private Integer calibrationStandardId;
    private CalibrationStandard calibrationStandard;
    private String lastValidUntil;

    public Integer getListId() {
        return listId;
    }

    public void setListId(Integer listId) {
        this.listId = listId;
    }

    public Integer getCalibrationStandardId() {
        return calibrationStandardId;
    }

    public void setCalibrationStandardId(Integer calibrationStandardId) {
        this.calibrationStandardId = calibrationStandardId;
    }

    public CalibrationStandard getCalibrationStandard() {
        return calibrationStandard;
    }

    public void setCalibrationStandard(CalibrationStandard calibrationStandard) {
        this.calibrationStandard = calibrationStandard;
    }

    public String getLastValidUntil() {
        return lastValidUntil;
    }

    public void setLastValidUntil(String lastValidUntil) {
        this.lastValidUntil = lastValidUntil;
    }
}
