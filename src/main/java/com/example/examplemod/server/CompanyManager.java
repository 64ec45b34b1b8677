/*
 * Keeps companies by name in a static map that init fills from dorf4_companies.json and save
 * rewrites in full; createCompany, addBalance and withdraw call save after each change they make.
 * init has to run first, since it sets the file that save writes. A field changed directly on a
 * Company from getCompany reaches the file only at the next save.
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
import java.util.HashMap;
import java.util.Map;

public class CompanyManager {

    private static File saveFile;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Map<String, Company> companies = new HashMap<>();

    public static class Company {
        public String password;
        public double balance;
        public double periodicIncome;
    }

    public static void init(File configDir) {
        saveFile = new File(configDir, "dorf4_companies.json");
        companies.clear();
        if (!saveFile.exists()) return;
        try (Reader r = new FileReader(saveFile)) {
            // A file that parses to null, such as an empty one, leaves the map empty.
            Map<String, Company> data = GSON.fromJson(r, new TypeToken<Map<String, Company>>(){}.getType());
            if (data != null) companies.putAll(data);
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    public static void save() {
        try (Writer w = new FileWriter(saveFile)) {
            GSON.toJson(companies, w);
        } catch (Exception e) { e.printStackTrace(); }
    }

    public static Company getCompany(String name) {
        return companies.get(name);
    }

    public static void createCompany(String name, String password) {
        Company comp = new Company();
        comp.password = password;
        companies.put(name, comp);
        save();
    }

    public static void addBalance(String name, double amount) {
        Company comp = companies.get(name);
        if (comp == null) return;
        comp.balance += amount;
        save();
    }

    public static boolean withdraw(String name, double amount) {
        Company comp = companies.get(name);
        // Fails without a change for an unknown name or an amount above the balance: with 100
        // held, withdrawing 150 gives false, and withdrawing 100 leaves 0.
        if (comp == null || comp.balance < amount) return false;
        comp.balance -= amount;
        save();
        return true;
    }
}
