/*
 * Holds one asset record: ORMLite reads and writes the columns marked with @DatabaseField in the
 * assets table, while Gson fills the nested objects, the lists and the other unannotated fields
 * when JSON is parsed. Fields without @DatabaseField are never stored locally, so an Asset loaded
 * from the database has them at Java defaults (null, false) until something sets them. getPhoto is
 * the one accessor that computes its result: it turns an http photo value into a URL carrying the
 * device's auth key, device id and the client token. convertToAssembly, convertToComponent and
 * convertToVehicle build new objects from this one. Assembly receives a shared identity and
 * location subset; Component and Vehicle receive that subset plus the same larger set of
 * descriptive, financial and responsibility fields.
 */
package com.mivirio.wert.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.utils.Utils;

import java.util.List;

/**
 * Maps to the assets table; the id passed on by the converters comes from the inherited getId,
 * since this class declares no id field.
 */
@DatabaseTable(tableName = "assets")
public class Asset extends BaseObjectSynchronize {

    /**
     * canBeNull = false puts a NOT NULL constraint on the column, so storing an Asset whose code
     * or description is null fails at the database; toString also joins these two values.
     */
    @DatabaseField(canBeNull = false, columnName = "code")
    private String code;

    @DatabaseField(canBeNull = false, columnName = "description")
    private String description;

    /**
     * Protected, so subclasses can read and write it directly as well as through the accessors;
     * the converters copy it together with the Company object.
     */
    @DatabaseField(columnName = "company_id")
    protected Integer companyId;

    /**
     * Only the id is stored; the matching Area object is in-memory only, and the converters copy
     * both.
     */
    @DatabaseField(columnName = "area_id")
    private Integer areaId;

    /**
     * Stored id that pairs with the in-memory Asset-typed field asset; all three converters copy
     * both values.
     */
    @DatabaseField(columnName = "asset_id")
    private Integer assetId;

    /**
     * Stored ids for assetPart and assetPartChild; none of the converters copies these ids or
     * their AssetPart objects.
     */
    @DatabaseField(columnName = "asset_part_id")
    private Integer assetPartId;

    @DatabaseField(columnName = "asset_part_child_id")
    private Integer assetPartChildId;

    /**
     * The four location levels are stored as ids only; each has an unstored Location object below,
     * filled from the JSON keys first_loc through fourth_loc, and every converter copies both the
     * id and the object for all four levels.
     */
    @DatabaseField(columnName = "first_loc_id")
    protected Integer firstLocId;

    @DatabaseField(columnName = "second_loc_id")
    protected Integer secondLocId;

    @DatabaseField(columnName = "third_loc_id")
    protected Integer thirdLocId;

    @DatabaseField(columnName = "fourth_loc_id")
    protected Integer fourthLocId;

    @DatabaseField(columnName = "photo")
    private String photo;

    @DatabaseField(columnName = "asset_type_id")
    private Integer assetTypeId;

    /**
     * Stored flag with a primitive type, so a missing value is false; no converter copies it.
     */
    @DatabaseField(columnName = "is_component")
    private boolean isComponent;

    @DatabaseField(columnName = "primary_function")
    private String primaryFunction;

    @DatabaseField(columnName = "secondary_function")
    private String secondaryFunction;

    @DatabaseField(columnName = "serial_number")
    private String serialNumber;

    @DatabaseField(columnName = "asset_model")
    private String assetModel;

    @DatabaseField(columnName = "physical_location")
    private String physicalLocation;

    /**
     * Stored, but not copied by any converter.
     */
    @DatabaseField(columnName = "is_allocated")
    private boolean isAllocated;
    
    /**
     * Identificador del grupo de activos
     */
    @DatabaseField(columnName = "asset_group_id")
	private Integer assetGroupId;

    /**
     * The id is stored while the CostCenter object is not; Component and Vehicle get only the
     * object.
     */
    @DatabaseField(columnName = "cost_center_id")
    protected Integer costCenterId;

    /**
     * This class offers a getter but no setter, so outside reflective loading by ORMLite or Gson
     * it can change only through subclass code.
     */
    @DatabaseField(columnName = "has_work_center")
    protected boolean hasWorkCenter;
    
    /**
     * Determina si realiza la carga de productos o no
     */
    protected boolean hasProducts;


    /**
     * Peso del activo
     */
    @DatabaseField(columnName = "asset_weight")
    private String assetWeight;
    
    /**
     * Determina el capital
     */
    @DatabaseField(columnName = "capital")
    private String capital;
    
    /**
     * Valor del activo
     */
    private Float value;

    /**
     * Determina si debe usarse para pmoc o no 
     */
    private boolean isPmoc;
    
    /**
     * Determina si el activo está activo o no
     */
    @DatabaseField(columnName = "is_active")
    private boolean isActive;
    
    /**
     * Determina si realiza la carga de combustible o no
     */
    private boolean doFuelManagement;

    /**
     * power, voltage and ampere are unstored strings kept as given, with no unit or number
     * parsing; only Component and Vehicle receive them.
     */
    private String power;

    private String voltage;

    private String ampere;

    @SerializedName("first_loc")
    protected Location firstLoc;

    @SerializedName("second_loc")
    protected Location secondLoc;

    @SerializedName("third_loc")
    protected Location thirdLoc;

    @SerializedName("fourth_loc")
    private Location fourthLoc;
    
    /**
     * Each reference below comes as an id and object pair, and only the objects reach Component
     * and Vehicle; none of the ids is copied. Manufacturer and manufacturerId are not copied by
     * any converter.
     */
    private ManufacturerModel manufacturerModel;
    
    private Integer manufacturerModelId;
    
    private Country country;
    
    private Integer countryId;
    
    private Manufacturer manufacturer;
    
    private Integer manufacturerId;
    
    private Integer assetClassificationTypeId;
    
    private AssetClassificationType assetClassificationType;

    /**
     * Muestra si el activo está en modo de actualización
     */
    protected boolean isEnabledToUpdate;

    /**
     * Unstored; Component and Vehicle get the TechnicalServiceCustomer object, not this id.
     */
    private Integer technicalServiceCustomerId;
    
    private TechnicalServiceCustomer technicalServiceCustomer;

    private String process;

    protected Integer costAccountId;

    protected CostAccount costAccount;

    protected Integer accountItemId;

    protected AccountItem accountItem;

    /**
     * Unstored id; the converters pass only the Employee object, so the result carries no
     * responsible ids.
     */
    private Integer mechanicResponsibleId;

    private Employee mechanicResponsible;

    private Integer electricResponsibleId;

    private Employee electricResponsible;

    private Integer supplierId;

    private Supplier supplier;

    /**
     * Dates are held as strings and never parsed here, so their format is whatever the source
     * supplied; Component and Vehicle receive all three.
     */
    protected String warrantyDate;

    protected String installationDate;

    protected String manufacturingDate;

    /**
     * Photo metadata is kept alongside photo but getPhoto does not read it, and no converter
     * copies it.
     */
    protected String photoFileName;

    protected String photoContentType;

    protected Integer photoFileSize;

    protected Company company;

    protected CostCenter costCenter;

    /**
     * Unstored string with plain accessors; nothing in this class reads it.
     */
    private String metaErrors;

    private AssetGroup assetGroup;

    /**
     * Asset-typed reference paired with assetId; the converters pass this object on as is.
     */
    private Asset asset;

    private Area area;

    private AssetPart assetPart;

    private AssetPart assetPartChild;

    /**
     * Neither characteristic list is copied by the converters; their accessors have no null
     * handling, so an asset loaded only from the database returns null here.
     */
    protected List<TechnicalCharacteristic> technicalCharacteristic;

    protected List<TechnicalCharacteristicValue> technicalCharacteristicValues;

    /**
     * Every converter passes this list object to the target's setter; this method makes no copy.
     */
    protected List<Integer> workCenterIds;

    /**
     * Private with a getter only, so nothing in plain Java code here writes it; it stays false
     * unless filled reflectively, for example by Gson.
     */
    private boolean hasAssetParts;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Location id accessors are plain field access; they do not consult the matching Location
     * objects, so the id and object may differ if only one is set.
     */
    public Integer getFirstLocId() {
        return firstLocId;
    }

    public void setFirstLocId(Integer firstLocId) {
        this.firstLocId = firstLocId;
    }

    public Integer getSecondLocId() {
        return secondLocId;
    }

    public void setSecondLocId(Integer secondLocId) {
        this.secondLocId = secondLocId;
    }

    public Integer getThirdLocId() {
        return thirdLocId;
    }

    public void setThirdLocId(Integer thirdLocId) {
        this.thirdLocId = thirdLocId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getAssetId() {
        return assetId;
    }

    public void setAssetId(Integer assetId) {
        this.assetId = assetId;
    }

    public Integer getAssetPartId() {
        return assetPartId;
    }

    public void setAssetPartId(Integer assetPartId) {
        this.assetPartId = assetPartId;
    }

    public Integer getAssetPartChildId() {
        return assetPartChildId;
    }

    public void setAssetPartChildId(Integer assetPartChildId) {
        this.assetPartChildId = assetPartChildId;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    /**
     * Returns photo unchanged when it is null or does not start with http; otherwise appends a
     * query string. Example: a value P starting with http, with auth key K, device id D and token
     * T, becomes P?origin=app&auth_key=K&device_id=D&token=T.
     */
    public String getPhoto() {
        // Empty defaults let the URL still be built when no device registration exists or reading
        // it throws; the parameters are then present with empty values.
        String auth_key ="";
        String device_id = "";
        // startsWith("http") is a plain prefix test, so https values also take the URL-building
        // path.
        if(photo != null && !photo.startsWith("http"))
            return photo;
        if (photo != null) {
            try {

                // The empty branch leaves the empty defaults in place when there is no
                // registration; getDeviceRegistration is called again for each value read.
                if (MivirioApplication.getDeviceRegistration() == null) {
                } else {
                    auth_key = MivirioApplication.getDeviceRegistration().getAuthKey();
                    device_id = MivirioApplication.getDeviceRegistration().getDeviceId();
                }
            } catch (Exception e) {
                // The error goes to Utils.errorShows and the method still returns a URL with
                // whatever was read before the failure; if getDeviceId throws after getAuthKey
                // succeeded, auth_key keeps its value and device_id stays empty.
                Utils.errorShows(e);
            }
            // MivirioClient.token is read from a static field at call time; Java string
            // concatenation renders a null token as the text null.
            return photo + "?origin=app&auth_key=" + auth_key + "&device_id=" + device_id + "&token=" + MivirioClient.token;
        }
        // Reached only when photo is null, so the result is null.
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public Integer getFourthLocId() {
        return fourthLocId;
    }

    public void setFourthLocId(Integer fourthLocId) {
        this.fourthLocId = fourthLocId;
    }

    public Location getFirstLoc() {
        return firstLoc;
    }

    public void setFirstLoc(Location firstLoc) {
        this.firstLoc = firstLoc;
    }

    public Location getSecondLoc() {
        return secondLoc;
    }

    public void setSecondLoc(Location secondLoc) {
        this.secondLoc = secondLoc;
    }

    public Location getThirdLoc() {
        return thirdLoc;
    }

    public void setThirdLoc(Location thirdLoc) {
        this.thirdLoc = thirdLoc;
    }

    public Location getFourthLoc() {
        return fourthLoc;
    }

    public void setFourthLoc(Location fourthLoc) {
        this.fourthLoc = fourthLoc;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public AssetPart getAssetPart() {
        return assetPart;
    }

    public void setAssetPart(AssetPart assetPart) {
        this.assetPart = assetPart;
    }

    public AssetPart getAssetPartChild() {
        return assetPartChild;
    }

    public void setAssetPartChild(AssetPart assetPartChild) {
        this.assetPartChild = assetPartChild;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Integer getAssetTypeId() {
        return assetTypeId;
    }

    public void setAssetTypeId(Integer assetTypeId) {
        this.assetTypeId = assetTypeId;
    }

    /**
     * Returns the stored flag; none of the conversion methods reads it.
     */
    public boolean isComponent() {
        return isComponent;
    }

    public void setComponent(boolean component) {
        isComponent = component;
    }

    public String getPrimaryFunction() {
        return primaryFunction;
    }

    public void setPrimaryFunction(String primaryFunction) {
        this.primaryFunction = primaryFunction;
    }

    public String getSecondaryFunction() {
        return secondaryFunction;
    }

    public void setSecondaryFunction(String secondaryFunction) {
        this.secondaryFunction = secondaryFunction;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAssetModel() {
        return assetModel;
    }

    public void setAssetModel(String assetModel) {
        this.assetModel = assetModel;
    }

    public String getPhysicalLocation() {
        return physicalLocation;
    }

    public void setPhysicalLocation(String physicalLocation) {
        this.physicalLocation = physicalLocation;
    }

    public boolean isAllocated() {
        return isAllocated;
    }

    public void setAllocated(boolean allocated) {
        isAllocated = allocated;
    }

	public Integer getAssetGroupId() {
		return assetGroupId;
	}

	public void setAssetGroupId(Integer assetGroupId) {
		this.assetGroupId = assetGroupId;
	}

    public Integer getCostCenterId() {
        return costCenterId;
    }

    public void setCostCenterId(Integer costCenterId) {
        this.costCenterId = costCenterId;
    }

    /**
     * Named without the is prefix; pairs with the field that has no setter in this class.
     */
    public boolean hasWorkCenter() {
        return hasWorkCenter;
    }

	/**
	 * hasProducts has no column, so after a database load it is false until this setter runs.
	 */
	public boolean isHasProducts() {
		return hasProducts;
	}

	public void setHasProducts(boolean hasProducts) {
		this.hasProducts = hasProducts;
	}

	public String getAssetWeight() {
		return assetWeight;
	}

	public void setAssetWeight(String assetWeight) {
		this.assetWeight = assetWeight;
	}

	public String getCapital() {
		return capital;
	}

	public void setCapital(String capital) {
		this.capital = capital;
	}

	/**
	 * Boxed Float, so null is possible and is passed through as null by the converters.
	 */
	public Float getValue() {
		return value;
	}

	public void setValue(Float value) {
		this.value = value;
	}

	public boolean isPmoc() {
		return isPmoc;
	}

	public void setPmoc(boolean pmoc) {
		isPmoc = pmoc;
	}

	public boolean isDoFuelManagement() {
		return doFuelManagement;
	}

	public void setDoFuelManagement(boolean doFuelManagement) {
		this.doFuelManagement = doFuelManagement;
	}

	public AssetGroup getAssetGroup() {
		return assetGroup;
	}

	public void setAssetGroup(AssetGroup assetGroup) {
		this.assetGroup = assetGroup;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getVoltage() {
		return voltage;
	}

	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}

	public String getAmpere() {
		return ampere;
	}

	public void setAmpere(String ampere) {
		this.ampere = ampere;
	}

	public Integer getManufacturerModelId() {
		return manufacturerModelId;
	}

	public void setManufacturerModelId(Integer manufacturerModelId) {
		this.manufacturerModelId = manufacturerModelId;
	}

	public ManufacturerModel getManufacturerModel() {
		return manufacturerModel;
	}

	public void setManufacturerModel(ManufacturerModel manufacturerModel) {
		this.manufacturerModel = manufacturerModel;
	}

	public Integer getCountryId() {
		return countryId;
	}

	public void setCountryId(Integer countryId) {
		this.countryId = countryId;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public Integer getManufacturerId() {
		return manufacturerId;
	}

	public void setManufacturerId(Integer manufacturerId) {
		this.manufacturerId = manufacturerId;
	}

	public Manufacturer getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(Manufacturer manufacturer) {
		this.manufacturer = manufacturer;
	}

	public Integer getAssetClassificationTypeId() {
		return assetClassificationTypeId;
	}

	public void setAssetClassificationTypeId(Integer assetClassificationTypeId) {
		this.assetClassificationTypeId = assetClassificationTypeId;
	}

	public AssetClassificationType getAssetClassificationType() {
		return assetClassificationType;
	}

	public void setAssetClassificationType(AssetClassificationType assetClassificationType) {
		this.assetClassificationType = assetClassificationType;
	}

	public Integer getTechnicalServiceCustomerId() {
		return technicalServiceCustomerId;
	}

	public void setTechnicalServiceCustomerId(Integer technicalServiceCustomerId) {
		this.technicalServiceCustomerId = technicalServiceCustomerId;
	}

	public TechnicalServiceCustomer getTechnicalServiceCustomer() {
		return technicalServiceCustomer;
	}

	public void setTechnicalServiceCustomer(TechnicalServiceCustomer technicalServiceCustomer) {
		this.technicalServiceCustomer = technicalServiceCustomer;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public Integer getCostAccountId() {
		return costAccountId;
	}

	public void setCostAccountId(Integer costAccountId) {
		this.costAccountId = costAccountId;
	}

	public CostAccount getCostAccount() {
		return costAccount;
	}

	public void setCostAccount(CostAccount costAccount) {
		this.costAccount = costAccount;
	}

	public Integer getAccountItemId() {
		return accountItemId;
	}

	public void setAccountItemId(Integer accountItemId) {
		this.accountItemId = accountItemId;
	}

	public AccountItem getAccountItem() {
		return accountItem;
	}

	public void setAccountItem(AccountItem accountItem) {
		this.accountItem = accountItem;
	}

	public Integer getMechanicResponsibleId() {
		return mechanicResponsibleId;
	}

	public void setMechanicResponsibleId(Integer mechanicResponsibleId) {
		this.mechanicResponsibleId = mechanicResponsibleId;
	}

	public Integer getElectricResponsibleId() {
		return electricResponsibleId;
	}

	public void setElectricResponsibleId(Integer electricResponsibleId) {
		this.electricResponsibleId = electricResponsibleId;
	}

	public String getInstallationDate() {
		return installationDate;
	}

	public void setInstallationDate(String installationDate) {
		this.installationDate = installationDate;
	}

	public String getWarrantyDate() {
		return warrantyDate;
	}

	public void setWarrantyDate(String warrantyDate) {
		this.warrantyDate = warrantyDate;
	}

	public String getManufacturingDate() {
		return manufacturingDate;
	}

	public void setManufacturingDate(String manufacturingDate) {
		this.manufacturingDate = manufacturingDate;
	}

	public Integer getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(Integer supplierId) {
		this.supplierId = supplierId;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public Employee getMechanicResponsible() {
		return mechanicResponsible;
	}

	public void setMechanicResponsible(Employee mechanicResponsible) {
		this.mechanicResponsible = mechanicResponsible;
	}

	public Employee getElectricResponsible() {
		return electricResponsible;
	}

	public void setElectricResponsible(Employee electricResponsible) {
		this.electricResponsible = electricResponsible;
	}

	public String getPhotoFileName() {
		return photoFileName;
	}

	public void setPhotoFileName(String photoFileName) {
		this.photoFileName = photoFileName;
	}

	public String getPhotoContentType() {
		return photoContentType;
	}

	public void setPhotoContentType(String photoContentType) {
		this.photoContentType = photoContentType;
	}

	public Integer getPhotoFileSize() {
		return photoFileSize;
	}

	public void setPhotoFileSize(Integer photoFileSize) {
		this.photoFileSize = photoFileSize;
	}

	/**
	 * Accessor names end in List while the field name is singular; both refer to the same list
	 * object.
	 */
	public List<TechnicalCharacteristic> getTechnicalCharacteristicList() {
		return technicalCharacteristic;
	}

	public void setTechnicalCharacteristicList(List<TechnicalCharacteristic> technicalCharacteristic) {
		this.technicalCharacteristic = technicalCharacteristic;
	}

	public List<TechnicalCharacteristicValue> getTechnicalCharacteristicValues() {
		return technicalCharacteristicValues;
	}

	public void setTechnicalCharacteristicValues(List<TechnicalCharacteristicValue> technicalCharacteristicValues) {
		this.technicalCharacteristicValues = technicalCharacteristicValues;
	}

	public List<Integer> getWorkCenterIds() {
		return workCenterIds;
	}

	public void setWorkCenterIds(List<Integer> workCenterIds) {
		this.workCenterIds = workCenterIds;
	}

	/**
	 * The only state-like flag copied into all three conversion results.
	 */
	public boolean isEnabledToUpdate() {
		return isEnabledToUpdate;
	}

	public void setEnabledToUpdate(boolean enabledToUpdate) {
		isEnabledToUpdate = enabledToUpdate;
	}
	
	/**
	 * Reads the getter-only flag; see the field for how it can become true.
	 */
	public boolean hasAssetParts() {
		return hasAssetParts;
	}

	/**
	 * Creates a new Assembly and copies only identity, type, company, area, the four location
	 * levels, the Asset-typed reference, work center ids and the update flag; photo, dates,
	 * manufacturer, financial and responsibility data are left at whatever Assembly sets by
	 * default.
	 */
	public Assembly convertToAssembly() {

        Assembly assembly = new Assembly();
        // Carries over the inherited id so the Assembly keeps the same identifier as this asset.
        assembly.setId(this.getId());
        assembly.setCode(this.getCode());
        assembly.setDescription(this.getDescription());
        assembly.setAssetTypeId(getAssetTypeId());
        assembly.setCompany(getCompany());
        assembly.setCompanyId(getCompanyId());
        assembly.setArea(getArea());
        assembly.setAreaId(getAreaId());
        // Location objects are handed over as the same references this asset holds; this method
        // clones nothing.
        assembly.setFirstLoc(this.getFirstLoc());
        assembly.setFirstLocId(this.getFirstLocId());
        assembly.setSecondLoc(this.getSecondLoc());
        assembly.setSecondLocId(this.getSecondLocId());
        assembly.setThirdLoc(this.getThirdLoc());
        assembly.setThirdLocId(this.getThirdLocId());
        assembly.setFourthLoc(this.getFourthLoc());
        assembly.setFourthLocId(this.getFourthLocId());
        assembly.setAsset(this.getAsset());
        assembly.setAssetId(this.getAssetId());
        assembly.setWorkCenterIds(getWorkCenterIds());
        assembly.setEnabledToUpdate(this.isEnabledToUpdate());

        return assembly;
    }

    /**
     * Starts with the same twenty copies as convertToAssembly, then adds dates, manufacturer
     * model, value, country, classification, customer, supplier, technical strings, cost data,
     * flags, group and responsibles; assetModel, photo data, assetPart fields and technical
     * characteristics are not copied.
     */
    public Component convertToComponent() {

        Component component = new Component();
        component.setId(this.getId());
        component.setCode(this.getCode());
        component.setDescription(this.getDescription());
        component.setAssetTypeId(getAssetTypeId());
        component.setCompany(getCompany());
        component.setCompanyId(getCompanyId());
        component.setArea(getArea());
        component.setAreaId(getAreaId());
        component.setFirstLoc(this.getFirstLoc());
        component.setFirstLocId(this.getFirstLocId());
        component.setSecondLoc(this.getSecondLoc());
        component.setSecondLocId(this.getSecondLocId());
        component.setThirdLoc(this.getThirdLoc());
        component.setThirdLocId(this.getThirdLocId());
        component.setFourthLoc(this.getFourthLoc());
        component.setFourthLocId(this.getFourthLocId());
        component.setAsset(this.getAsset());
        component.setAssetId(this.getAssetId());
        component.setWorkCenterIds(getWorkCenterIds());
        component.setEnabledToUpdate(this.isEnabledToUpdate());

        // dates
        component.setInstallationDate(this.getInstallationDate());

        // MANUFACTURER
        component.setManufacturerModel(this.getManufacturerModel());
        // Copied as the same Float reference, so a null value stays null.
        component.setValue(this.getValue());
        component.setCountry(this.getCountry());
        // Only the classification object is copied; assetClassificationTypeId is not.
        component.setAssetClassificationType(this.getAssetClassificationType());
        component.setManufacturingDate(this.getManufacturingDate());
        component.setWarrantyDate(this.getWarrantyDate());

        component.setTechnicalServiceCustomer(this.getTechnicalServiceCustomer());
        // Only the Supplier object is passed; supplierId is not copied.
        component.setSupplier(this.getSupplier());

        component.setCapital(this.getCapital());
        component.setSerialNumber(this.getSerialNumber());
        component.setPhysicalLocation(this.getPhysicalLocation());
        component.setProcess(this.getProcess());
        component.setPrimaryFunction(this.getPrimaryFunction());
        component.setSecondaryFunction(this.getSecondaryFunction());
        component.setPower(this.getPower());
        component.setVoltage(this.getVoltage());
        component.setAmpere(this.getAmpere());

        // Cost center, cost account and account item go over as objects only, without their ids.
        component.setAssetWeight(this.getAssetWeight());
        component.setCostCenter(this.getCostCenter());
        component.setCostAccount(this.getCostAccount());
        component.setAccountItem(this.getAccountItem());
        // Of the boolean flags, isActive, isPmoc and doFuelManagement are copied here;
        // isComponent, isAllocated, hasProducts and hasWorkCenter are not.
        component.setActive(this.isActive());
        component.setPmoc(this.isPmoc());
        component.setDoFuelManagement(this.isDoFuelManagement());
        // Only the AssetGroup object is copied; assetGroupId is not.
        component.setAssetGroup(this.getAssetGroup());
        component.setMechanicResponsible(this.getMechanicResponsible());
        component.setElectricResponsible(this.getElectricResponsible());

        return component;
    }

    /**
     * Copies exactly the field set of convertToComponent in the same order into a new Vehicle; a
     * field added to one conversion is not picked up by the other, so both must be edited to keep
     * them equal.
     */
    public Vehicle convertToVehicle() {

        Vehicle vehicle = new Vehicle();
        // The Vehicle keeps this asset's inherited id, as in the other two conversions.
        vehicle.setId(this.getId());
        vehicle.setCode(this.getCode());
        vehicle.setDescription(this.getDescription());
        vehicle.setAssetTypeId(getAssetTypeId());
        vehicle.setCompany(getCompany());
        vehicle.setCompanyId(getCompanyId());
        vehicle.setArea(getArea());
        vehicle.setAreaId(getAreaId());
        vehicle.setFirstLoc(this.getFirstLoc());
        vehicle.setFirstLocId(this.getFirstLocId());
        vehicle.setSecondLoc(this.getSecondLoc());
        vehicle.setSecondLocId(this.getSecondLocId());
        vehicle.setThirdLoc(this.getThirdLoc());
        vehicle.setThirdLocId(this.getThirdLocId());
        vehicle.setFourthLoc(this.getFourthLoc());
        vehicle.setFourthLocId(this.getFourthLocId());
        vehicle.setAsset(this.getAsset());
        vehicle.setAssetId(this.getAssetId());
        vehicle.setWorkCenterIds(getWorkCenterIds());
        vehicle.setEnabledToUpdate(this.isEnabledToUpdate());

        // dates
        vehicle.setInstallationDate(this.getInstallationDate());

        // MANUFACTURER
        vehicle.setManufacturerModel(this.getManufacturerModel());
        // Value, country, classification and dates are copied as they are, including nulls.
        vehicle.setValue(this.getValue());
        vehicle.setCountry(this.getCountry());
        vehicle.setAssetClassificationType(this.getAssetClassificationType());
        vehicle.setManufacturingDate(this.getManufacturingDate());
        vehicle.setWarrantyDate(this.getWarrantyDate());

        vehicle.setTechnicalServiceCustomer(this.getTechnicalServiceCustomer());
        vehicle.setSupplier(this.getSupplier());

        // Technical description strings are copied unchanged; assetModel is not among them.
        vehicle.setCapital(this.getCapital());
        vehicle.setSerialNumber(this.getSerialNumber());
        vehicle.setPhysicalLocation(this.getPhysicalLocation());
        vehicle.setProcess(this.getProcess());
        vehicle.setPrimaryFunction(this.getPrimaryFunction());
        vehicle.setSecondaryFunction(this.getSecondaryFunction());
        vehicle.setPower(this.getPower());
        vehicle.setVoltage(this.getVoltage());
        vehicle.setAmpere(this.getAmpere());

        vehicle.setAssetWeight(this.getAssetWeight());
        vehicle.setCostCenter(this.getCostCenter());
        vehicle.setCostAccount(this.getCostAccount());
        vehicle.setAccountItem(this.getAccountItem());
        // Same flag subset as in convertToComponent: active, pmoc and fuel management.
        vehicle.setActive(this.isActive());
        vehicle.setPmoc(this.isPmoc());
        vehicle.setDoFuelManagement(this.isDoFuelManagement());
        vehicle.setAssetGroup(this.getAssetGroup());
        // The Employee objects are copied while mechanicResponsibleId and electricResponsibleId
        // are not.
        vehicle.setMechanicResponsible(this.getMechanicResponsible());
        vehicle.setElectricResponsible(this.getElectricResponsible());

        return vehicle;
    }

    /**
     * Plain access; metaErrors has no column and is never filled by this class.
     */
    public String getMetaErrors() {
        return metaErrors;
    }

    public void setMetaErrors(String metaErrors) {
        this.metaErrors = metaErrors;
    }

    /**
     * Joins code and description with a hyphen: code A1 and description Pump give A1-Pump, and a
     * null part is rendered as null, for example null-Pump.
     */
    @Override
    public String toString() {
        return code + "-" + description;
    }
}
