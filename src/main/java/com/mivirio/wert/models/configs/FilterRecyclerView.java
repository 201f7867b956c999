/*
 * Bundles a large set of selection values as one mutable object: nullable entity references, boxed
 * integer codes, date strings and boolean flags. Callers set whichever fields apply through
 * setters and read them back through getters. No setter checks, derives or clears any other field.
 * The source-side area, location, asset and part fields have a parallel set of destination fields.
 * The one derived value is getLastAssetType, which picks the most specific of the four source
 * asset fields that is set.
 */
package com.mivirio.wert.models.configs;

import com.mivirio.wert.models.AccountItem;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetClassificationType;
import com.mivirio.wert.models.AssetGroup;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetSensor;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.Calendar;
import com.mivirio.wert.models.Company;
import com.mivirio.wert.models.CostAccount;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.Country;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintAction;
import com.mivirio.wert.models.MaintCause;
import com.mivirio.wert.models.MaintFailure;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Manufacturer;
import com.mivirio.wert.models.ManufacturerModel;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.TechnicalServiceCustomer;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.TireRemovalReason;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.WorkingShift;

/**
 * Each field starts at Java's default until a setter runs. Object, Integer and Boolean fields
 * start as null, and primitive boolean flags start as false, so an unset choice reads as null or
 * false.
 */
public class FilterRecyclerView {
    private Company company;

    private Area area;

    /**
     * firstLoc through fourthLoc are four independent Location slots. Nothing here links them, so
     * setting or clearing one level leaves the other three as they were, and any reset of the
     * other levels falls to the caller.
     */
    private Location firstLoc;

    private Location secondLoc;

    private Location thirdLoc;

    private Location fourthLoc;

    /**
     * asset, vehicle and component are all typed Asset, and the type of assembly is assignable to
     * Asset. getLastAssetType ranks these four fields.
     */
    private Asset asset;

    private Asset vehicle;

    private Asset component;

    private Assembly assembly;

    /**
     * assetPart and assetPartChild are separate AssetPart slots with no link kept between them
     * here, and getLastAssetType ignores both.
     */
    private AssetPart assetPart;

    private AssetPart assetPartChild;

    /**
     * employee and operator are separate Employee values, as are employeeTeam and operatorTeam
     * below, and setting one of a pair never touches the other.
     */
    private Employee employee;

    private Employee operator;

    private MaintServiceType maintServiceType;

    private EmployeeTeam employeeTeam;

    private EmployeeTeam operatorTeam;

    private MaintFailure maintFailure;

    private MaintCause maintCause;

    private MaintAction maintAction;

    private MaintOrder maintOrder;

    private MaintReq maintReq;

    private MaintSubject maintSubject;

    private Calendar calendar;

    private AssetSensor assetSensor;

    private Warehouse warehouse;

    private Material material;

    private SessionUser sessionUser;

    /**
     * areaUser is a plain String, kept apart from the Area reference in area.
     */
    private String areaUser;

    /**
     * locType and assetType are boxed Integers, so null for "not set" stays distinct from 0.
     * Unboxing either into an int while it is null throws NullPointerException.
     */
    private Integer locType;

    private Integer assetType;

    /**
     * Every primitive boolean flag in this class, this one included, defaults to false. A reader
     * therefore cannot tell an explicit false from a flag that was never set.
     */
    private boolean filterIsFuel;

    private boolean filterEmployeeHaveNotes;

    private boolean filterPilarAM;

    private AssetVehicleAxis assetVehicleAxis;

    private Tire tire;

    /**
     * isComponent is a boxed Boolean with three states: true, false and null. getIsComponent
     * returns it as is, so a caller that tests it in a condition must handle null or the unboxing
     * throws.
     */
    private Boolean isComponent;

    /**
     * filterCalendarUse is an Integer that is null until setFilterCalendarUse runs. It is read
     * back through isFilterCalendarUse.
     */
    private Integer filterCalendarUse;

    // Atribute for Directing
    private Area areaDestination;

    /**
     * The Destination fields mirror the source area, location, asset, vehicle, assembly and part
     * fields, but they are stored on their own. Setting a source field never changes its
     * destination twin, and getLastAssetType reads none of them.
     */
    private Location firstLocDestination;

    private Location secondLocDestination;

    private Location thirdLocDestination;

    private Location fourthLocDestination;

    /**
     * costCenter, workCenter and the maker, supplier, account and group references below are
     * single picks with no dependency on each other in this class.
     */
    private CostCenter costCenter;

    private WorkCenter workCenter;

    private Asset assetDestination;

    private Asset vehicleDestination;

    /**
     * assemblyDestination is typed Assembly, and its getter returns Assembly. The source
     * getAssembly instead widens its value to Asset.
     */
    private Assembly assemblyDestination;

    private AssetPart assetPartDestination;

    private AssetPart assetPartChildDestination;

    private ManufacturerModel manufacturerModel;

    private Country country;

    private Manufacturer manufacturer;

    private AssetClassificationType assetClassificationType;

    private TechnicalServiceCustomer technicalServiceCustomer;

    private Supplier supplier;

    private CostAccount costAccount;

    private AccountItem accountItem;

    private AssetGroup assetGroup;

    /**
     * mechanicalResponsible and electricianResponsible are two more Employee slots, independent of
     * employee and operator.
     */
    private Employee mechanicalResponsible;

    private Employee electricianResponsible;

    private boolean filterReqTypeEpi;

    /**
     * startDate and finishDate are raw Strings. No parsing, format check or start-before-finish
     * check happens here, so those fall to the code that reads them.
     */
    private String startDate;

    private String finishDate;

    private boolean filterAssetActiveOrNot;

    /**
     * wasteCollectionGroupId holds an Integer id, not an entity reference, and it stays null until
     * set.
     */
    private Integer wasteCollectionGroupId;

    /**
     * The field isCollectionAsset is read through isCollectionAsset() and written through
     * setCollectionAsset.
     */
    private boolean isCollectionAsset;

    /**
     * showDisabled is a primitive boolean that defaults to false, and its getter is
     * getShowDisabled.
     */
    private boolean showDisabled;

    private TireRemovalReason tireRemovalReason;

    private WorkingShift workingShift;

    /**
     * Returns the most specific asset pick by checking component, then assembly, then vehicle,
     * then asset, and returning the first one that is not null. Example: with asset and vehicle
     * set and assembly and component null, the first two checks fail and vehicle is returned. If
     * component is also set, component wins no matter what the others hold. The assembly branch
     * compiles because Assembly is assignable to Asset.
     */
    public Asset getLastAssetType() {
        if (this.component != null) {
            return this.component;
        } else if (this.assembly != null) {
            return this.assembly;
        } else if (this.vehicle != null) {
            return this.vehicle;
        } else if (this.asset != null) {
            return this.asset;
        } else {
            // Reached only when all four asset fields are null, so callers of getLastAssetType
            // must handle a null result.
            return null;
        }
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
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

    public Asset getAsset() {
        return asset;
    }

    /**
     * Replacing asset does not clear vehicle, assembly or component, so getLastAssetType still
     * prefers any of those that remain set.
     */
    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public Asset getVehicle() {
        return vehicle;
    }

    public void setVehicle(Asset vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * Returns the Assembly field widened to Asset, so a caller that needs members specific to
     * Assembly must cast the result.
     */
    public Asset getAssembly() {
        return assembly;
    }

    /**
     * Takes an Assembly even though getAssembly hands the value back as Asset.
     */
    public void setAssembly(Assembly assembly) {
        this.assembly = assembly;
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

    public Asset getComponent() {
        return component;
    }

    public boolean isFilterEmployeeHaveNotes() {
        return filterEmployeeHaveNotes;
    }

    public void setFilterEmployeeHaveNotes(boolean filterEmployeeHaveNotes) {
        this.filterEmployeeHaveNotes = filterEmployeeHaveNotes;
    }

    public boolean isFilterPilarAM() {
        return filterPilarAM;
    }

    public void setFilterPilarAM(boolean filterPilarAM) {
        this.filterPilarAM = filterPilarAM;
    }

    public void setComponent(Asset component) {
        this.component = component;
    }

    public Employee getOperator() {
        return operator;
    }

    public void setOperator(Employee operator) {
        this.operator = operator;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public MaintServiceType getMaintServiceType() {
        return maintServiceType;
    }

    public void setMaintServiceType(MaintServiceType maintServiceType) {
        this.maintServiceType = maintServiceType;
    }

    public EmployeeTeam getEmployeeTeam() {
        return employeeTeam;
    }

    public void setEmployeeTeam(EmployeeTeam employeeTeam) {
        this.employeeTeam = employeeTeam;
    }

    public EmployeeTeam getOperatorTeam() {
        return operatorTeam;
    }

    public void setOperatorTeam(EmployeeTeam operatorTeam) {
        this.operatorTeam = operatorTeam;
    }

    public MaintFailure getMaintFailure() {
        return maintFailure;
    }

    public void setMaintFailure(MaintFailure maintFailure) {
        this.maintFailure = maintFailure;
    }

    public MaintCause getMaintCause() {
        return maintCause;
    }

    public void setMaintCause(MaintCause maintCause) {
        this.maintCause = maintCause;
    }

    public MaintAction getMaintAction() {
        return maintAction;
    }

    public void setMaintAction(MaintAction maintAction) {
        this.maintAction = maintAction;
    }

    public MaintOrder getMaintOrder() {
        return maintOrder;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        this.maintOrder = maintOrder;
    }

    public MaintReq getMaintReq() {
        return maintReq;
    }

    public void setMaintReq(MaintReq maintReq) {
        this.maintReq = maintReq;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public AssetSensor getAssetSensor() {
        return assetSensor;
    }

    public void setAssetSensor(AssetSensor assetSensor) {
        this.assetSensor = assetSensor;
    }

    public Warehouse getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }


    public SessionUser getSessionUser() {
        return sessionUser;
    }

    public void setSessionUser(SessionUser sessionUser) {
        this.sessionUser = sessionUser;
    }

    public String getAreaUser() {
        return areaUser;
    }

    public void setAreaUser(String areaUser) {
        this.areaUser = areaUser;
    }

    public Integer getLocType() {
        return locType;
    }

    public void setLocType(Integer locType) {
        this.locType = locType;
    }

    public Integer getAssetType() {
        return assetType;
    }

    public void setAssetType(Integer assetType) {
        this.assetType = assetType;
    }

    public boolean isFilterIsFuel() {
        return filterIsFuel;
    }

    public void setFilterIsFuel(boolean filterIsFuel) {
        this.filterIsFuel = filterIsFuel;
    }

    public AssetVehicleAxis getAssetVehicleAxis() {
        return assetVehicleAxis;
    }

    public void setAssetVehicleAxis(AssetVehicleAxis assetVehicleAxis) {
        this.assetVehicleAxis = assetVehicleAxis;
    }

    public Tire getTire() {
        return tire;
    }

    public void setTire(Tire tire) {
        this.tire = tire;
    }

    /**
     * Hands back the boxed value unchanged, so the result may be null as well as true or false.
     */
    public Boolean getIsComponent() {
        return isComponent;
    }

    public void setIsComponent(Boolean isComponent) {
        this.isComponent = isComponent;
    }

    /**
     * Returns the Integer field, which is null when setFilterCalendarUse was never called.
     */
    public Integer isFilterCalendarUse() {
        return filterCalendarUse;
    }

    public MaintSubject getMaintSubject() {
        return maintSubject;
    }

    public void setMaintSubject(MaintSubject maintSubject) {
        this.maintSubject = maintSubject;
    }

    public void setFilterCalendarUse(Integer filterCalendarUse) {
        this.filterCalendarUse = filterCalendarUse;
    }

    public Area getAreaDestination() {
        return areaDestination;
    }

    public void setAreaDestination(Area areaDestination) {
        this.areaDestination = areaDestination;
    }

    public Location getFirstLocDestination() {
        return firstLocDestination;
    }

    public void setFirstLocDestination(Location firstLocDestination) {
        this.firstLocDestination = firstLocDestination;
    }

    public Location getSecondLocDestination() {
        return secondLocDestination;
    }

    public void setSecondLocDestination(Location secondLocDestination) {
        this.secondLocDestination = secondLocDestination;
    }

    public Location getThirdLocDestination() {
        return thirdLocDestination;
    }

    public void setThirdLocDestination(Location thirdLocDestination) {
        this.thirdLocDestination = thirdLocDestination;
    }

    public Location getFourthLocDestination() {
        return fourthLocDestination;
    }

    public void setFourthLocDestination(Location fourthLocDestination) {
        this.fourthLocDestination = fourthLocDestination;
    }

    public CostCenter getCostCenter() {
        return costCenter;
    }

    public void setCostCenter(CostCenter costCenter) {
        this.costCenter = costCenter;
    }

    public WorkCenter getWorkCenter() {
        return workCenter;
    }

    public void setWorkCenter(WorkCenter workCenter) {
        this.workCenter = workCenter;
    }

    public Asset getAssetDestination() {
        return assetDestination;
    }

    public void setAssetDestination(Asset assetDestination) {
        this.assetDestination = assetDestination;
    }

    public Asset getVehicleDestination() {
        return vehicleDestination;
    }

    public void setVehicleDestination(Asset vehicleDestination) {
        this.vehicleDestination = vehicleDestination;
    }

    public Assembly getAssemblyDestination() {
        return assemblyDestination;
    }

    public void setAssemblyDestination(Assembly assemblyDestination) {
        this.assemblyDestination = assemblyDestination;
    }

    public AssetPart getAssetPartDestination() {
        return assetPartDestination;
    }

    public void setAssetPartDestination(AssetPart assetPartDestination) {
        this.assetPartDestination = assetPartDestination;
    }

    public AssetPart getAssetPartChildDestination() {
        return assetPartChildDestination;
    }

    public void setAssetPartChildDestination(AssetPart assetPartChildDestination) {
        this.assetPartChildDestination = assetPartChildDestination;
    }

    public ManufacturerModel getManufacturerModel() {
        return manufacturerModel;
    }

    public void setManufacturerModel(ManufacturerModel manufacturerModel) {
        this.manufacturerModel = manufacturerModel;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Manufacturer getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(Manufacturer manufacturer) {
        this.manufacturer = manufacturer;
    }

    public AssetClassificationType getAssetClassificationType() {
        return assetClassificationType;
    }

    public void setAssetClassificationType(AssetClassificationType assetClassificationType) {
        this.assetClassificationType = assetClassificationType;
    }

    public TechnicalServiceCustomer getTechnicalServiceCustomer() {
        return technicalServiceCustomer;
    }

    public void setTechnicalServiceCustomer(TechnicalServiceCustomer technicalServiceCustomer) {
        this.technicalServiceCustomer = technicalServiceCustomer;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public CostAccount getCostAccount() {
        return costAccount;
    }

    public void setCostAccount(CostAccount costAccount) {
        this.costAccount = costAccount;
    }

    public AccountItem getAccountItem() {
        return accountItem;
    }

    public void setAccountItem(AccountItem accountItem) {
        this.accountItem = accountItem;
    }

    public AssetGroup getAssetGroup() {
        return assetGroup;
    }

    public void setAssetGroup(AssetGroup assetGroup) {
        this.assetGroup = assetGroup;
    }

    public Employee getMechanicalResponsible() {
        return mechanicalResponsible;
    }

    public void setMechanicalResponsible(Employee mechanicalResponsible) {
        this.mechanicalResponsible = mechanicalResponsible;
    }

    public Employee getElectricianResponsible() {
        return electricianResponsible;
    }

    public void setElectricianResponsible(Employee electricianResponsible) {
        this.electricianResponsible = electricianResponsible;
    }

    public boolean isFilterReqTypeEpi() {
        return filterReqTypeEpi;
    }

    public void setFilterReqTypeEpi(boolean filterReqTypeEpi) {
        this.filterReqTypeEpi = filterReqTypeEpi;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public boolean isFilterAssetActiveOrNot() {
        return filterAssetActiveOrNot;
    }

    public void setFilterAssetActiveOrNot(boolean filterAssetActiveOrNot) {
        this.filterAssetActiveOrNot = filterAssetActiveOrNot;
    }

    public Integer getWasteCollectionGroupId() {
        return wasteCollectionGroupId;
    }

    public void setWasteCollectionGroupId(Integer wasteCollectionGroupId) {
        this.wasteCollectionGroupId = wasteCollectionGroupId;
    }

    public boolean isCollectionAsset() {
        return isCollectionAsset;
    }

    /**
     * Assigns the field without the this. prefix, which works because the parameter
     * collectionAsset has a different name from the field isCollectionAsset.
     */
    public void setCollectionAsset(boolean collectionAsset) {
        isCollectionAsset = collectionAsset;
    }

    /**
     * Reads the primitive field, so the result is false until setShowDisabled(true) runs.
     */
    public boolean getShowDisabled() {
        return showDisabled;
    }

    public void setShowDisabled(boolean showDisabled) {
        this.showDisabled = showDisabled;
    }

    public TireRemovalReason getTireRemovalReason() {
        return tireRemovalReason;
    }

    public void setTireRemovalReason(TireRemovalReason tireRemovalReason) {
        this.tireRemovalReason = tireRemovalReason;
    }
}
