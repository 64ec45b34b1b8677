/*
 * Keeps the Zentralbank's two upgrade levels and a payout per job, and saves them as
 * pretty-printed JSON. It also moves money on each server tick. init must run first: it sets the
 * save file, loads it, and creates the Zentralbank and four state companies when they are missing.
 * It then fills in default payouts and saves. On every END tick it checks the Zentralbank for
 * bankruptcy and prints money after an interval set by speedLevel, with an amount set by
 * amountLevel. Once per 72000 ticks it pays each job's payout from the Zentralbank to the matching
 * company. Payouts are copied into CompanyManager's periodicIncome on load and in setPayout.
 */
package com.example.examplemod.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "dorf4mod")
public class BankTycoonManager {

    /**
     * Set by init; load and save both write or read this file, so they depend on init having run.
     */
    private static File saveFile;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Upgrade level from 0 to 5, where 5 is the cap; it indexes the cost table and the interval
     * table.
     */
    public static int speedLevel = 0;
    /**
     * Same 0 to 5 range as speedLevel; it indexes the cost table and the yield table.
     */
    public static int amountLevel = 0;
    /**
     * Maps a job id to its hourly payout. Values loaded from the file replace the defaults, and at
     * payment time each key is normalised to a company name.
     */
    public static Map<String, Double> jobPayouts = new HashMap<>();

    /**
     * Ticks counted toward the next print. It resets after each print and when m_7416_() is zero,
     * but keeps its value while geldpresserCount is zero.
     */
    private static int tickCounter = 0;
    /**
     * Ticks counted toward the next salary run; it advances on every END tick, whatever the print
     * state.
     */
    private static int payoutTickCounter = 0;

    /**
     * load() runs before the defaults, so payouts read from the file win over the 2000 default.
     * A state company gets its default password only when it is created or has none. A save file
     * that can't be read stops the start, so that it is not overwritten.
     */
    public static void init(File configDir) {
        saveFile = new File(configDir, "dorf4_banktycoon.json");
        load();
        
        // Ensure Zentralbank exists
        if (CompanyManager.getCompany("Zentralbank") == null) {
            // The 200000 starting reserve is added only when the bank is new, so a restart does
            // not add it again.
            CompanyManager.createCompany("Zentralbank", "admin");
            CompanyManager.addBalance("Zentralbank", 200000.0);
        }

        String[] stateCompanies = {"Feuerwehr", "Polizei", "Justiz", "Krankenhaus"};
        for (String cName : stateCompanies) {
            String pass = "admin";
            if (cName.equals("Krankenhaus")) pass = "<HOSPITAL_PASSWORD>";
            if (cName.equals("Justiz")) pass = "<JUSTICE_PASSWORD>";
            
            CompanyManager.Company comp = CompanyManager.getCompany(cName);
            if (comp == null) {
                CompanyManager.createCompany(cName, pass);
            } else if (comp.password == null) {
                comp.password = pass;
                CompanyManager.save();
            }
            // A payout already loaded from the file is kept; only missing entries get 2000.
            if (!jobPayouts.containsKey(cName)) {
                jobPayouts.put(cName, 2000.0);
            }
        }
        // Writes the merged state back so that defaults added here are kept in the file.
        save();
    }

    private static void load() {
        if (!saveFile.exists()) return;
        try (Reader r = new FileReader(saveFile)) {
            Type type = new TypeToken<Map<String, Object>>(){}.getType();
            Map<String, Object> data = GSON.fromJson(r, type);
            if (data == null) return;

            // Gson reads untyped JSON numbers into the Object map, so the value is taken as a
            // Number and narrowed; 3.0 in the file becomes 3.
            if (data.containsKey("speedLevel")) speedLevel = ((Number) data.get("speedLevel")).intValue();
            if (data.containsKey("amountLevel")) amountLevel = ((Number) data.get("amountLevel")).intValue();
            if (data.containsKey("jobPayouts")) {
                Map<String, Number> payouts = (Map<String, Number>) data.get("jobPayouts");
                payouts.forEach((k, v) -> {
                    // Each loaded payout is also copied into the periodicIncome of a company with
                    // the same name; entries without such a company go only into jobPayouts.
                    jobPayouts.put(k, v.doubleValue());
                    // SYNC with CompanyManager
                    CompanyManager.Company comp = CompanyManager.getCompany(k);
                    if (comp != null) {
                        comp.periodicIncome = v.doubleValue();
                    }
                });
                // One CompanyManager.save runs after the whole loop instead of once per entry.
                CompanyManager.save(); // Save accounts back immediately
            }
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    public static void save() {
        try {
            Map<String, Object> data = new HashMap<>();
            data.put("speedLevel", speedLevel);
            data.put("amountLevel", amountLevel);
            data.put("jobPayouts", jobPayouts);
            try (Writer w = new FileWriter(saveFile)) {
                GSON.toJson(data, w);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    // --- Stufenwerte ---

    public static int getSpeedCost() {
        if (speedLevel >= 5) return -1;
        // Returns the cost of the next level, looked up by the current level: at level 2 the
        // upgrade to 3 costs 5000. A cost of -1 marks the cap.
        int[] costs = {500, 2500, 5000, 10000, 25000};
        return costs[speedLevel];
    }

    public static int getAmountCost() {
        if (amountLevel >= 5) return -1;
        int[] costs = {500, 2500, 5000, 10000, 25000};
        return costs[amountLevel];
    }

    public static double getPrintAmount() {
        double[] yields = {50.0, 150.0, 400.0, 1000.0, 2500.0, 5000.0};
        // Six yields cover levels 0 to 5, and Math.min keeps any higher level on the last entry.
        // For example, level 3 prints 1000 per interval.
        return yields[Math.min(5, amountLevel)];
    }

    public static int getPrintIntervalTicks() {
        int[] minutes = {10, 7, 5, 3, 2, 1};
        // Converts minutes to ticks at 20 per second: level 0 gives 10 × 60 × 20 = 12000 ticks,
        // and level 5 gives 1200.
        return minutes[Math.min(5, speedLevel)] * 60 * 20;
    }

    // --- Upgrades ---

    public static boolean upgradeSpeed() {
        // This check runs before getSpeedCost, so the -1 cap value is never passed to withdraw.
        if (speedLevel >= 5) return false;
        int cost = getSpeedCost();
        // The level rises and is saved only when withdraw from the Zentralbank reports success;
        // otherwise nothing changes.
        if (CompanyManager.withdraw("Zentralbank", cost)) {
            speedLevel++;
            save();
            return true;
        }
        return false;
    }

    public static boolean upgradeAmount() {
        if (amountLevel >= 5) return false;
        int cost = getAmountCost();
        if (CompanyManager.withdraw("Zentralbank", cost)) {
            amountLevel++;
            save();
            return true;
        }
        return false;
    }

    public static void setPayout(String jobId, double amount) {
        jobPayouts.put(jobId, amount);
        // SYNC with CompanyManager
        CompanyManager.Company comp = CompanyManager.getCompany(jobId);
        if (comp != null) {
            // The company copy is updated only when a company with this exact name exists; the
            // payout map is saved either way.
            comp.periodicIncome = amount;
            CompanyManager.save();
        }
        save();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so this runs once per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        CompanyManager.Company bank = CompanyManager.getCompany("Zentralbank");
        if (bank == null) return;

        // Bankruptcy Reset
        if (bank.balance < -5000.0) {
            speedLevel = 0;
            amountLevel = 0;
            bank.balance = 0.0;
            save();
            return;
        }

        // Print logic (counts while players are online and a Geldpresser is placed)
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // The print counter advances only when m_7416_() and geldpresserCount are both above zero.
        // At level 0, 50 is printed after 12000 such ticks.
        if (server != null && server.m_7416_() > 0 && isGeldpresserPlaced(server)) {
            tickCounter++;
            if (tickCounter >= getPrintIntervalTicks()) {
                tickCounter = 0;
                CompanyManager.addBalance("Zentralbank", getPrintAmount());
            }
        } else if (server != null && server.m_7416_() == 0) {
            tickCounter = 0; // Reset when no players are online
        }

        // Salary logic (Every hour)
        payoutTickCounter++;
        // 20 ticks × 60 × 60 = 72000 ticks, which is one hour at 20 ticks per second.
        if (payoutTickCounter >= (20 * 60 * 60)) {
            payoutTickCounter = 0;
            for (Map.Entry<String, Double> entry : jobPayouts.entrySet()) {
                String jobId = entry.getKey();
                double amount = entry.getValue();
                // Zero and negative payouts are skipped.
                if (amount <= 0) continue;
                
                // Company names match Job Names usually (e.g. "Feuerwehr" -> company "Feuerwehr", "Polizei" -> "Polizei")
                String companyName = jobId.substring(0, 1).toUpperCase() + jobId.substring(1).toLowerCase();
                if (CompanyManager.getCompany(companyName) == null) {
                    // A job with no matching company gets one, with password admin, before it is
                    // paid.
                    CompanyManager.createCompany(companyName, "admin");
                }

                // Each payout is all or nothing: if withdraw fails, that company gets nothing this
                // hour, and the loop moves on to the next entry.
                if (CompanyManager.withdraw("Zentralbank", amount)) {
                    CompanyManager.addBalance(companyName, amount);
                }
            }
        }
    }

    public static int geldpresserCount = 0;

    public static boolean isGeldpresserPlaced(MinecraftServer server) {
        // The result depends only on geldpresserCount, not on the server passed in.
        return geldpresserCount > 0;
    }
}
