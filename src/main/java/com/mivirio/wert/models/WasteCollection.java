/*
 * Holds one waste collection record as plain fields with matching getters and setters, plus a copy
 * method and a display string. Each related record is stored twice, as an object reference and as
 * an Integer id. No setter keeps such a pair in step, so a caller that changes one must change the
 * other itself. cloneWasteCollection builds a new instance through the setters. toString reads a
 * string resource through the application context, so it only works once that context exists.
 */
package com.mivirio.wert.models;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;

public class WasteCollection extends BaseObject {
    /**
     * Kept as text, and it is the value toString appends after the label.
     */
    private String collectNumber;
    private Company company;
    private Integer companyId;
    private Area area;
    private Integer areaId;
    /**
     * There are four location slots, each an object plus its id. The second pair is spelled with a
     * capital S in its field names, but its getters and setters follow the same pattern as the
     * other three.
     */
    private Location firstLoc;
	private Integer firstLocId;
	private Location SecondLoc;
	private Integer SecondLocId;
	private Location thirdLoc;
	private Integer thirdLocId;
	private Location fourthLoc;
	private Integer fourthLocId;
	/**
	 * No setter exists for asset or assetId, so cloneWasteCollection leaves both null on the copy.
	 */
	private Asset asset;
	private Integer assetId;
	private WasteCollectionAssetUse wasteCollectionAssetUse;
	private Integer wasteCollectionAssetUseId;
	/**
	 * Boxed Float, so an unset weight is null, and unboxing it into a float, for arithmetic for
	 * example, throws NullPointerException.
	 */
	private Float wasteCollectionWeight;
	private WasteCollectionStatus wasteCollectionStatus;
	private Integer wasteCollectionStatusId;
    private Waste waste;
    private Integer wasteId;
    private WasteType wasteType;
    private Integer wasteTypeId;
    private WasteDangerousness wasteDangerousness;
    private Integer wasteDangerousnessId;
    /**
     * Boolean, not boolean, so it can be null as well as true or false. Testing a null value
     * directly in an if throws NullPointerException.
     */
    private Boolean hasMissingBags;
	private Integer bagsQuantity;
	/**
	 * Stored exactly as set and never computed from anything in this class.
	 */
	private Float totalWorktime;
	/**
	 * The field names start with a capital U, and the setters' parameters share those names, which
	 * is why their assignments need this.
	 */
	private User User;
	private Integer UserId;
	private WasteCollectionTreatment wasteCollectionTreatment;
	private Integer wasteCollectionTreatmentId;
	/**
	 * The date is held as a String with no parsing or format check, so whatever text a caller sets
	 * is stored and copied unchanged.
	 */
	private String collectDate;
	/**
	 * Free text that nothing in this class reads or builds; cloneWasteCollection copies it along
	 * with the data fields.
	 */
	private String metaErrors;

	/**
	 * Sets nothing, so every field starts null, since all of them are boxed or object types.
	 */
	public WasteCollection(){}

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

    public Location getFirstLoc() {
        return firstLoc;
    }

    public void setFirstLoc(Location firstLoc) {
        this.firstLoc = firstLoc;
    }

	public Integer getFirstLocId() {
		return firstLocId;
	}

	public void setFirstLocId(Integer firstLocId) {
		this.firstLocId = firstLocId;
	}

	public Location getSecondLoc() {
		return SecondLoc;
	}

	public void setSecondLoc(Location secondLoc) {
		// No this. is needed here: the parameter secondLoc differs from the field SecondLoc by
		// case, and Java names are case sensitive.
		SecondLoc = secondLoc;
	}

	public Integer getSecondLocId() {
		return SecondLocId;
	}

	public void setSecondLocId(Integer secondLocId) {
		SecondLocId = secondLocId;
	}

	public Location getThirdLoc() {
		return thirdLoc;
	}

	public void setThirdLoc(Location thirdLoc) {
		this.thirdLoc = thirdLoc;
	}

	public Integer getThirdLocId() {
		return thirdLocId;
	}

	public void setThirdLocId(Integer thirdLocId) {
		this.thirdLocId = thirdLocId;
	}

	public Location getFourthLoc() {
		return fourthLoc;
	}

	public void setFourthLoc(Location fourthLoc) {
		this.fourthLoc = fourthLoc;
	}

	public Integer getFourthLocId() {
		return fourthLocId;
	}

	public void setFourthLocId(Integer fourthLocId) {
		this.fourthLocId = fourthLocId;
	}

    public Asset getAsset() {
        return asset;
    }

    public Integer getAssetId() {
		return assetId;
	}

	public String getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(String collectNumber) {
        this.collectNumber = collectNumber;
    }

    public WasteCollectionAssetUse getWasteCollectionAssetUse() {
      return wasteCollectionAssetUse;
    }

    public void setWasteCollectionAssetUse(WasteCollectionAssetUse wasteCollectionAssetUse) {
        this.wasteCollectionAssetUse = wasteCollectionAssetUse;
    }

	public Integer getWasteCollectionAssetUseId() {
		return wasteCollectionAssetUseId;
	}

	public void setWasteCollectionAssetUseId(Integer wasteCollectionAssetUseId) {
		this.wasteCollectionAssetUseId = wasteCollectionAssetUseId;
	}

	public Float getWasteCollectionWeight() {
		return wasteCollectionWeight;
	}

	public void setWasteCollectionWeight(Float wasteCollectionWeight) {
		this.wasteCollectionWeight = wasteCollectionWeight;
	}

	public WasteCollectionStatus getWasteCollectionStatus() {
		return wasteCollectionStatus;
	}

	public void setWasteCollectionStatus(WasteCollectionStatus wasteCollectionStatus) {
		this.wasteCollectionStatus = wasteCollectionStatus;
	}

	public Integer getWasteCollectionStatusId() {
		return wasteCollectionStatusId;
	}

	public void setWasteCollectionStatusId(Integer wasteCollectionStatusId) {
		this.wasteCollectionStatusId = wasteCollectionStatusId;
	}

	public Waste getWaste() {
        return waste;
    }

    public void setWaste(Waste waste) {
        this.waste = waste;
    }

    public Integer getWasteId() {
        return wasteId;
    }

    public void setWasteId(Integer wasteId) {
        this.wasteId = wasteId;
    }

    public WasteType getWasteType() {
        return wasteType;
    }

    public Integer getWasteTypeId() {
		return wasteTypeId;
	}

	public WasteDangerousness getWasteDangerousness() {
        return wasteDangerousness;
    }

    public void setWasteDangerousness(WasteDangerousness wasteDangerousness) {
        this.wasteDangerousness = wasteDangerousness;
    }

    public Integer getWasteDangerousnessId() {
        return wasteDangerousnessId;
    }

    public void setWasteDangerousnessId(Integer wasteDangerousnessId) {
        this.wasteDangerousnessId = wasteDangerousnessId;
    }

    public Integer getBagsQuantity() {
        return bagsQuantity;
    }

    public void setBagsQuantity(Integer baqsQuantity) {
        this.bagsQuantity = baqsQuantity;
    }

    public Boolean getHasMissingBags() {
        return hasMissingBags;
    }

    public void setHasMissingBags(Boolean hasMissingBags) {
        this.hasMissingBags = hasMissingBags;
    }

	public User getUser() {
		return User;
	}

	public void setUser(User User) {
		// this. is required because the parameter User hides the field User. A bare User = User
		// would assign the parameter to itself and leave the field unchanged.
		this.User = User;
	}

	public Integer getUserId() {
		return UserId;
	}

	public void setUserId(Integer UserId) {
		this.UserId = UserId;
	}

	public String getCollectDate() {
        return collectDate;
    }

    public void setCollectDate(String collectDate) {
        this.collectDate = collectDate;
    }

	public WasteCollectionTreatment getWasteCollectionTreatment() {
		return wasteCollectionTreatment;
	}

	public void setWasteCollectionTreatment(WasteCollectionTreatment wasteCollectionTreatment) {
		this.wasteCollectionTreatment = wasteCollectionTreatment;
	}

	public Integer getWasteCollectionTreatmentId() {
		return wasteCollectionTreatmentId;
	}

	public void setWasteCollectionTreatmentId(Integer wasteCollectionTreatmentId) {
		this.wasteCollectionTreatmentId = wasteCollectionTreatmentId;
	}

    public Float getTotalWorktime() {
        return totalWorktime;
    }

    public void setTotalWorktime(Float totalWorktime) {
        this.totalWorktime = totalWorktime;
    }

	public void setWasteType(WasteType wasteType) {
		this.wasteType = wasteType;
	}

	public void setWasteTypeId(Integer wasteTypeId) {
		this.wasteTypeId = wasteTypeId;
	}

	public String getMetaErrors() {
		return metaErrors;
	}

	public void setMetaErrors(String metaErrors) {
		this.metaErrors = metaErrors;
	}

	/**
	 * Makes a shallow copy, so the Company, Area, Location, User and other related objects are
	 * shared with this instance. Changing a property of the clone's Company, for example, also
	 * changes what this object sees. Replacing a field on the clone through a setter leaves this
	 * object untouched. The boxed numbers, the Boolean and the Strings cannot be changed in place,
	 * so sharing them has no effect.
	 */
	public WasteCollection cloneWasteCollection(){
		/*
		 * Realiza una copia en memoria de esta coleccion y la retorna.
		 * */
		WasteCollection clone = new WasteCollection();
		// Copies the inherited id, so the clone and its source carry the same identifier.
		clone.setId(this.getId());
		clone.setCollectNumber(this.getCollectNumber());
		clone.setCompany(this.getCompany());
		clone.setCompanyId(this.getCompanyId());
		clone.setArea(this.getArea());
		clone.setAreaId(this.getAreaId());
		clone.setFirstLoc(this.getFirstLoc());
		clone.setFirstLocId(this.getFirstLocId());
		clone.setSecondLoc(this.getSecondLoc());
		clone.setSecondLocId(this.getSecondLocId());
		clone.setThirdLoc(this.getThirdLoc());
		clone.setThirdLocId(this.getThirdLocId());
		clone.setFourthLoc(this.getFourthLoc());
		clone.setFourthLocId(this.getFourthLocId());
		clone.setWasteCollectionAssetUse(this.getWasteCollectionAssetUse());
		clone.setWasteCollectionAssetUseId(this.getWasteCollectionAssetUseId());
		clone.setWaste(this.getWaste());
		clone.setWasteId(this.getWasteId());
		clone.setWasteType(this.getWasteType());
		clone.setWasteTypeId(this.getWasteTypeId());
		clone.setHasMissingBags(this.getHasMissingBags());
		clone.setBagsQuantity(this.getBagsQuantity());
		clone.setTotalWorktime(this.getTotalWorktime());
		clone.setWasteCollectionWeight(this.getWasteCollectionWeight());
		clone.setWasteCollectionStatus(this.getWasteCollectionStatus());
		clone.setWasteCollectionStatusId(this.getWasteCollectionStatusId());
		clone.setWasteDangerousness(this.getWasteDangerousness());
		clone.setWasteDangerousnessId(this.getWasteDangerousnessId());
		clone.setUser(this.getUser());
		clone.setUserId(this.getUserId());
		clone.setWasteCollectionTreatment(this.getWasteCollectionTreatment());
		clone.setWasteCollectionTreatmentId(this.getWasteCollectionTreatmentId());
		clone.setCollectDate(this.getCollectDate());
		clone.setMetaErrors(this.getMetaErrors());
		return clone;
	}

    /**
     * Needs the context from MivirioApplication to be available when called. The result is the
     * wert_cl string, a space, then collectNumber. A null collectNumber prints as the text null.
     */
    @Override
    public String toString() {
        return MivirioApplication.getContext().getString(R.string.wert_cl) + " " + this.collectNumber;
    }
}
