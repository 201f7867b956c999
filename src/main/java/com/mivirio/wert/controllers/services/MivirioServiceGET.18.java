package com.mivirio.wert.controllers.services;
import android.app.Service;
import com.mivirio.wert.models.configs.SyncTable;

/*
 * The static sync-chain methods synchronize2 through synchronize10 check the
 * ok* flags of the previous step and the sync table, then either queue the
 * synchronization of each next table or push it onto the table stack.
 */
public class MivirioServiceGET extends Service
{
    /**
     * Each ok flag has three states. Null means the table has not been started in this chain, so
     * the step that reaches it submits a new task. Any non-null value, true or false, sends the
     * table to the table stack instead. Only true opens a later gate, so a false flag stops every
     * step that checks it.
     */
    private static Boolean      okCompany,
            okSpecialty,
            okCostCenter,
            okEmployee,
            okRating,
            okMeasureUnit,
            okEmployeeAbsence,
            okMaintOrderWorktime,
            okProgEmployeeTeam,
            okAssetOperator,
            okAssetPoint,
            okAutoMaintPlan,
            okAutoMaintPlanTagType,
            okSupplier,
            okChecklist,
            okChecklistStatus,
            okChecklistActivityStatus,
            okMaintOrderAssetDowntime,
            okMaintOrderWorktimeSchedule,
            okEmployeeTeam,
            okMaintFailure,
            okMaintCause,
            okMaintServiceNature,
            okMaintServiceType,
            okMaintServiceTypesMaintServiceNature,
            okMaintServiceTypesSubject,
            okMaintOrderEstWorktime,
            okReasonAbsence,
            okMaintOrderEstMaterialsUsage,
            okChecklistActivity,
            okChecklistAppointment,
            okChecklistActivityAppointment,
            okChecklistActivityAppointmentInvalid,
            okChecklistActivityParameter,
            okChecklistActivityNextWorkingShift,
            okMaintOrderOtherCosts,
            okMaintOrderActivityStatus,
            okMaintOrderAppointment,
            okMaintOrderCancelReason,
            okWorkingShift,
            okCalendar,
            okCalendarUsesCalendar,
            okMaintAppointmentType,
            okEstResourcesUsage,
            okMaintReqAction;

    /**
     * Each step sets one of these when it passes its gate, numbered one lower than the step. For
     * example, synchronize2 sets issynchronize1 and synchronize10 sets issynchronize9. Keep that
     * offset in mind when matching a flag to its step.
     */
    private static Boolean issynchronize1,
            issynchronize2,
            issynchronize3,
            issynchronize4,
            issynchronize5,
            issynchronize6,
            issynchronize7,
            issynchronize8,
            issynchronize9;

    /**
     * Every step reads this only after the ok flag beside it is true. So it must be assigned
     * before any ok flag becomes true, or the gate throws NullPointerException.
     */
    static SyncTable syncTable;





    /**
     * Opens the chain after company, specialty and cost center are all true and marked synced.
     * None of these steps ever submits those three tables, so their flags must already be true
     * when this runs.
     */
    private static void synchronize2() {
                // The null test must come before the unboxing test: reading a null Boolean as a
                // condition throws NullPointerException. The && short-circuit keeps that order
                // safe, and syncTable is only asked once the flag is true.
                if (okCompany != null && okCompany && syncTable.isSyncCompany()) {
                    if (okSpecialty != null && okSpecialty && syncTable.isSyncSpecialty()) {
                        if (okCostCenter != null && okCostCenter && syncTable.isSyncCostCenter()) {
                            MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize2");
                            issynchronize1 = true;
                            // This if/else shows the dispatch rule used for every table below. A
                            // null flag submits a fresh synchronizeEmployee task. Both true and
                            // false take the else branch, so a table that already has a result is
                            // pushed onto the stack by name and is not submitted again.
                            if (okEmployee == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeEmployee(true, true);
                                    }
                                });
                            } else {
                                // The else branch is reached with okEmployee either true or false.
                                // In both cases the table is queued by name rather than run again
                                // here.
                                synchronizeTableStack("employees");
                            }
                            if (okEmployeeAbsence == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeEmployeeAbsence(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("employee_absences");
                            }
                            if (okMaintOrderWorktime == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeMaintOrderWorktime(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("maint_order_worktimes");
                            }
                        }
                    }
                }
    }

    /**
     * Runs once employees, employee absences and maintenance order worktimes are all true and
     * marked synced. These are exactly the three tables dispatched by synchronize2.
     */
    private static void synchronize3() {
                if (okEmployee != null && okEmployee && syncTable.isSyncEmployee()) {
                    if (okEmployeeAbsence != null && okEmployeeAbsence && syncTable.isSyncEmployeeAbsences()) {
                        if (okMaintOrderWorktime != null && okMaintOrderWorktime && syncTable.isSyncMaintOrderWorktimes()) {
                            MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize3");
                            // Marks step 3 as reached, using the flag numbered one lower than the
                            // step.
                            issynchronize2 = true;
                            if (okMaintOrderWorktimeSchedule == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeMaintOrderWorktimeSchedule(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("maint_order_worktime_schedules");
                            }
                            if (okProgEmployeeTeam == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeProgEmployeeTeams(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("prog_employee_teams");
                            }
                            // Checklist statuses, checklist activity statuses and checklists are
                            // checked by none of synchronize4 through synchronize10. Their outcome
                            // never blocks the rest of the chain.
                            if (okChecklistStatus == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checklist statuses are submitted before checklist
                                        // activity statuses and checklists. Nothing waits between
                                        // these submissions, and no later gate depends on the
                                        // order.
                                        synchronizeChecklistStatus(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("checklist_statuses");
                            }
                            if (okChecklistActivityStatus == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeChecklistActivityStatus(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("checklist_activity_statuses");
                            }
                            if (okChecklist == null) {
                                submitTaskAsync(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronizeChecklist(true, true);
                                    }
                                });
                            } else {
                                synchronizeTableStack("checklists");
                            }
                        }
                    }
                }
    }

    /**
     * Only worktime schedules and prog employee teams gate this step. The three checklist tables
     * dispatched by synchronize3 do not hold it back, even when they are still null or false.
     */
    private static void synchronize4() {
                if (okMaintOrderWorktimeSchedule != null && okMaintOrderWorktimeSchedule && syncTable.isSyncMaintOrderWorktimeSchedules()) {
                    if (okProgEmployeeTeam != null && okProgEmployeeTeam && syncTable.isSyncProgEmployeeTeams()) {
                        MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize4");
                        issynchronize3 = true;
                        if (okEmployeeTeam == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeEmployeeTeam(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("employee_teams");
                        }
                        if (okMaintOrderAssetDowntime == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintOrderAssetDowntime(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_order_asset_downtimes");
                        }
                        if (okRating == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeRatings(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("ratings");
                        }
                    }
                }
    }

    /**
     * Only employee teams and asset downtimes gate this step. Ratings, dispatched with them in
     * synchronize4, are checked by no gate.
     */
    private static void synchronize5() {
                if (okEmployeeTeam != null && okEmployeeTeam && syncTable.isSyncEmployeeTeam()) {
                    if (okMaintOrderAssetDowntime != null && okMaintOrderAssetDowntime && syncTable.isSyncMaintOrderAssetDowntimes()) {
                        MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize5");
                        issynchronize4 = true;
                        if (okMaintOrderEstMaterialsUsage == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintOrderEstMaterialsUsage(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_order_est_materials_usages");
                        }
                        if (okReasonAbsence == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeReasonAbsence(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("reason_absences");
                        }
                        // From here on, only estimated materials usages and reason absences are
                        // gated by synchronize6. The checklist activity tables, tag types, auto
                        // maintenance plans, suppliers and other costs are dispatched but checked
                        // by no later step.
                        if (okChecklistActivity == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeChecklistActivity(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("checklist_activities");
                        }
                        if (okChecklistAppointment == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeChecklistAppointment(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("checklist_appointments");
                        }
                        if (okChecklistActivityAppointment == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeChecklistActivityAppointment(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("checklist_activity_appointments");
                        }
                        if (okChecklistActivityAppointmentInvalid == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeChecklistActivityAppointmentInvalid(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("checklist_activity_appointment_invalids");
                        }
                        if (okChecklistActivityParameter == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeChecklistActivityParameter(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("checklist_activity_parameters");
                        }
                        if (okChecklistActivityNextWorkingShift == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeChecklistActivityNextWorkingShift(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("checklist_activity_next_working_shifts");
                        }
                        // Tag types are dispatched before auto maintenance plans. This is only the
                        // order of dispatch: neither flag is checked by any step from synchronize6
                        // onward.
                        if (okAutoMaintPlanTagType == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeAutoMaintPlanTagType(true, true);
                                }
                            });
                        } else {
                            // The stack key is the table name, not a name derived from the flag.
                            // For okAutoMaintPlanTagType the key is "tag_types".
                            synchronizeTableStack("tag_types");
                        }
                        if (okAutoMaintPlan == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeAutoMaintPlan(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("auto_maint_plans");
                        }
                        if (okSupplier == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeSuppliers(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("suppliers");
                        }
                        if (okMaintOrderOtherCosts == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintOrderOtherCosts(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_order_other_costs");
                        }
                    }
                }
    }

    /**
     * Gated on estimated materials usages and reason absences only. Its five maintenance service
     * tables are all required by synchronize7.
     */
    private static void synchronize6() {
                if (okMaintOrderEstMaterialsUsage != null && okMaintOrderEstMaterialsUsage && syncTable.isSyncMaintOrderEstMaterialsUsages()) {
                    if (okReasonAbsence != null && okReasonAbsence && syncTable.isSyncReasonAbsences()) {
                        MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize6");
                        issynchronize5 = true;
                        if (okMaintOrderEstWorktime == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintOrderEstWorktime(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_order_est_worktimes");
                        }
                        if (okMaintServiceType == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintServiceType(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_service_types");
                        }
                        if (okMaintServiceTypesMaintServiceNature == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintServiceTypesMaintServiceNature(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_service_types_maint_service_natures");
                        }
                        if (okMaintServiceTypesSubject == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintServiceTypesSubject(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_service_types_subjects");
                        }
                        if (okMaintServiceNature == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintServiceNature(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_service_natures");
                        }
                    }
                }

    }

    /**
     * Unlike the neighbouring steps, this one needs all five tables dispatched by synchronize6 to
     * be true. A single null or false among them keeps synchronize8 from ever running.
     */
    private static void synchronize7() {
                if (okMaintOrderEstWorktime != null && okMaintOrderEstWorktime && syncTable.isSyncMaintOrderEstWorktimes()) {
                    if (okMaintServiceType != null && okMaintServiceType && syncTable.isSyncMaintServiceTypes()) {
                        if (okMaintServiceTypesMaintServiceNature != null && okMaintServiceTypesMaintServiceNature && syncTable.isSyncMaintServiceTypesMaintServiceNatures()) {
                            if (okMaintServiceTypesSubject != null && okMaintServiceTypesSubject && syncTable.isSyncMaintServiceTypesSubjects()) {
                                if (okMaintServiceNature != null && okMaintServiceNature && syncTable.isSyncMaintServiceNatures()) {
                                    MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize7");
                                    // This line is only reached when all five nested checks pass.
                                    // Each check is evaluated left to right and stops at the first
                                    // null or false flag.
                                    issynchronize6 = true;
                                    if (okMaintCause == null) {
                                        submitTaskAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronizeMaintCause(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("maint_causes");
                                    }
                                    if (okMaintFailure == null) {
                                        submitTaskAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronizeMaintFailure(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("maint_failures");
                                    }
                                    if (okMeasureUnit == null) {
                                        submitTaskAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronizeMeasureUnit(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("measure_units");
                                    }
                                    if (okAssetPoint == null) {
                                        submitTaskAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronizeAssetPoint(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("asset_points");
                                    }
                                    if (okAssetOperator == null) {
                                        submitTaskAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronizeAssetOperator(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("asset_operators");
                                    }
                                }
                            }
                        }
                    }
                }
    }

    /**
     * Only maintenance causes and failures gate this step. Measure units, asset points and asset
     * operators, dispatched beside them in synchronize7, do not.
     */
    private static void synchronize8() {
                if (okMaintCause != null && okMaintCause && syncTable.isSyncMaintCauses()) {
                    if (okMaintFailure != null && okMaintFailure && syncTable.isSyncMaintFailures()) {
                        MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize8");
                        issynchronize7 = true;
                        if (okWorkingShift == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeWorkingShift(true, true);
                                }
                            });
                        } else {
                            // Working shifts, calendars, calendar uses calendars, appointment
                            // types and estimated resources usages are all required by
                            // synchronize9. A false on any one of them stops the chain there.
                            synchronizeTableStack("working_shifts");
                        }
                        if (okCalendar == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeCalendar(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("calendars");
                        }
                        if (okCalendarUsesCalendar == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeCalendarUsesCalendar(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("calendar_uses_calendars");
                        }
                        if (okMaintAppointmentType == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintAppointmentType(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_appointment_types");
                        }
                        if (okEstResourcesUsage == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeEstResourcesUsage(true, true);
                                }
                            });
                        } else {
                            // The key for okEstResourcesUsage is
                            // "maint_order_est_resources_usages", not a name built from the flag.
                            synchronizeTableStack("maint_order_est_resources_usages");
                        }
                    }
                }

    }

    /**
     * All five tables from synchronize8 must be true here. That includes calendar uses calendars
     * and estimated resources usages, which synchronize8 itself does not wait on.
     */
    private static void synchronize9() {
                if (okWorkingShift != null && okWorkingShift && syncTable.isSyncWorkingShift()) {
                    if (okCalendar != null && okCalendar && syncTable.isSyncCalendar()) {
                        if (okCalendarUsesCalendar != null && okCalendarUsesCalendar && syncTable.isSyncCalendarUsesCalendar()) {
                            if (okMaintAppointmentType != null && okMaintAppointmentType && syncTable.isSyncMaintAppointmentTypes()) {
                                if (okEstResourcesUsage != null && okEstResourcesUsage && syncTable.isSyncEstResourcesUsages()) {
                                    MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize9");
                                    issynchronize8 = true;
                                    if (okMaintOrderCancelReason == null) {
                                        submitTaskAsync(new Runnable() {
                                            // Cancel reasons and maintenance order appointments
                                            // are the two tables that synchronize10 waits on.
                                            @Override
                                            public void run() {
                                                synchronizeMaintOrderCancelReason(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("maint_order_cancel_reasons");
                                    }
                                    if (okMaintOrderAppointment == null) {
                                        submitTaskAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronizeMaintOrderAppointment(true, true);
                                            }
                                        });
                                    } else {
                                        synchronizeTableStack("maint_order_appointments");
                                    }
                                }
                            }
                        }
                    }
                }

    }

    /**
     * This is the last step in the chain. Requested actions and maintenance order activity
     * statuses are dispatched, but no gate checks their flags.
     */
    private static void synchronize10() {
                if (okMaintOrderCancelReason != null && okMaintOrderCancelReason && syncTable.isSyncMaintOrderCancelReasons()) {
                    if (okMaintOrderAppointment != null && okMaintOrderAppointment && syncTable.isSyncMaintOrderAppointments()) {
                        MivirioLog.i("MivirioServiceGET", "table:  >>>>>>>>>>>>>>>>> synchronize10");
                        issynchronize9 = true;
                        // A null flag here submits the task. Otherwise the table goes to the
                        // stack, the same rule used by all earlier steps.
                        if (okMaintReqAction == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    // The (true, true) arguments are the same ones passed to every
                                    // submitted table task in this chain.
                                    synchronizeMaintReqAction(true, true);
                                }
                            });
                        } else {
                            synchronizeTableStack("maint_req_actions");
                        }
                        if (okMaintOrderActivityStatus == null) {
                            submitTaskAsync(new Runnable() {
                                @Override
                                public void run() {
                                    synchronizeMaintOrderActivityStatus(true, true);
                                }
                            });
                        } else {
                            // This key is "maint_order_activity_status", in the singular, unlike
                            // the plural keys used for the other tables.
                            synchronizeTableStack("maint_order_activity_status");
                        }
                    }
                }

    }
}
