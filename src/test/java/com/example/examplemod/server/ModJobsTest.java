/*
 * Runs the mod in the in-memory server from net.minecraft.server.Main and checks its economy, mod
 * command, clock, weather and season through BankTycoonManager's statics, the companies and the
 * JSON files of a temporary config folder. Weather comes from a local file named by
 * dorf4.weatherUrl. Each test calls start, which resets the bank manager's statics and waits for
 * the first fetch, then calls tick by hand, so an hour of ticks passes at once.
 */
package com.example.examplemod.server;

import static com.example.examplemod.server.BankTycoonManager.*;
import static com.example.examplemod.server.CompanyManager.getCompany;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.time.*;
import java.util.Set;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.ChatFormatting;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameRules;
import toughasnails.api.temperature.*;

class ModJobsTest {

    @TempDir
    Path config;

    @BeforeEach
    void weather() throws Exception {
        weather(15.0, 0);
    }

    /**
     * The JSON has the current_weather shape that fetch reads, and the file: URL is opened with no
     * network.
     */
    void weather(double temperature, int code) throws Exception {
        Path file = Files.writeString(config.resolve("weather.json"),
                "{\"current_weather\":{\"temperature\":" + temperature + ",\"weathercode\":" + code + "}}");
        System.setProperty("dorf4.weatherUrl", file.toUri().toString());
    }

    /** A server start as in a fresh process: the mod's statics as new, then the weather's first fetch. */
    MinecraftServer start(String... players) throws Exception {
        jobPayouts.clear();
        speedLevel = amountLevel = geldpresserCount = 0;
        BerlinWeatherService.currentWeatherCode = -1;
        // The mod's files then land in the temporary folder, so a later start in the same test
        // reads them back.
        System.setProperty("fml.configDir", config.toString());
        MinecraftServer server = Main.start(players);
        for (int i = 0; i < 500 && BerlinWeatherService.currentWeatherCode == -1; i++) Thread.sleep(10);
        assertNotEquals(-1, BerlinWeatherService.currentWeatherCode);
        return server;
    }

    static double bank() {
        return getCompany("Zentralbank").balance;
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /**
     * The second start reloads both files: the bank stays at 200000, the edited Justiz password
     * survives, and the Polizei payout edited in the bank file wins and is copied into that
     * company's periodicIncome.
     */
    @Test
    void startUpCreatesTheBankOnceAndKeepsPayoutsFromTheFile() throws Exception {
        start();
        assertEquals(200000.0, bank());
        assertEquals("<HOSPITAL_PASSWORD>", getCompany("Krankenhaus").password);
        assertEquals(2000.0, jobPayouts.get("Polizei"));
        Path bankFile = config.resolve("dorf4_banktycoon.json");
        // Edits the saved text directly, so it relies on the pretty-printed "key": value layout.
        Files.writeString(bankFile, Files.readString(bankFile).replace("\"Polizei\": 2000.0", "\"Polizei\": 3000.0"));
        getCompany("Justiz").password = "changed";
        CompanyManager.save();

        start();
        assertEquals(200000.0, bank());
        assertEquals("changed", getCompany("Justiz").password);
        assertEquals(3000.0, jobPayouts.get("Polizei"));
        assertEquals(3000.0, getCompany("Polizei").periodicIncome);
    }

    /**
     * Two first-level upgrades together take 1000 from the Zentralbank, 200000 down to 199000;
     * with 2000 left the next amount upgrade fails, and at speed level 5 getSpeedCost gives -1 and
     * upgradeSpeed fails, leaving the levels summing to 6 and the balance unchanged.
     */
    @Test
    void upgradesAreBoughtFromTheZentralbankUpToLevelFive() throws Exception {
        start();
        assertTrue(upgradeSpeed());
        assertTrue(upgradeAmount());
        assertEquals(2, speedLevel + amountLevel);
        assertEquals(199000.0, bank());
        getCompany("Zentralbank").balance = 2000.0;
        assertFalse(upgradeAmount());
        speedLevel = 5;
        assertFalse(upgradeSpeed());
        assertEquals(6, speedLevel + amountLevel);
        assertEquals(2000.0, bank());
        amountLevel = 4;
        assertEquals(25000, getAmountCost());
        assertEquals(-1, getSpeedCost());
    }

    @Test
    void setPayoutKeepsTheCompanyInStepAndSavesBoth() throws Exception {
        start();
        setPayout("Polizei", 1234.0);
        assertEquals(1234.0, getCompany("Polizei").periodicIncome);
        assertTrue(Files.readString(config.resolve("dorf4_banktycoon.json")).contains("\"Polizei\": 1234.0"));
        assertTrue(Files.readString(config.resolve("dorf4_companies.json")).contains("\"periodicIncome\": 1234.0"));
    }

    @Test
    void geldpresserPrintsEachIntervalWhilePlayersAreOnline() throws Exception {
        MinecraftServer server = start("Alex");
        jobPayouts.clear();
        geldpresserCount = 1;
        tick(server, 6000);
        // The one tick with no player online restarts the count: 6000 + 1 + 11999 = 18000 ticks
        // pass without a print, and the 12000th online tick after that gap adds 50.
        ServerPlayer alex = server.players.remove(0);
        server.tick();
        server.players.add(alex);
        tick(server, 11999);
        assertEquals(200000.0, bank());
        server.tick();
        assertEquals(200050.0, bank());
        speedLevel = amountLevel = 5;
        // At level 5 in both, a print brings 5000 every 1200 ticks, one minute at 20 ticks per
        // second.
        assertEquals(5000.0, getPrintAmount());
        assertEquals(1200, getPrintIntervalTicks());
    }

    @Test
    void salariesMoveEachHourFromTheZentralbank() throws Exception {
        MinecraftServer server = start();
        jobPayouts.clear();
        setPayout("pOLIZEI", 1000.0);
        setPayout("Neu", 500.0);
        setPayout("Feuerwehr", 300000.0);
        setPayout("Leer", 0.0);
        // 72000 ticks are one hour at 20 per second. pOLIZEI reaches the existing Polizei despite
        // its case, Neu becomes a new company, Feuerwehr's 300000 is more than the bank holds and
        // is not paid, and a zero payout creates no company: 200000 - 1000 - 500 = 198500.
        tick(server, 72000);
        assertNull(getCompany("Leer"));
        assertEquals(1000.0, getCompany("Polizei").balance);
        assertEquals(500.0, getCompany("Neu").balance);
        assertEquals(0.0, getCompany("Feuerwehr").balance);
        assertEquals(198500.0, bank());
    }

    @Test
    void bankruptcyBelowMinus5000ResetsLevelsAndBalance() throws Exception {
        MinecraftServer server = start();
        speedLevel = amountLevel = 3;
        // Exactly -5000 is not yet bankrupt; -5000.5 is, and the next tick zeroes both levels and
        // the balance.
        getCompany("Zentralbank").balance = -5000.0;
        server.tick();
        assertEquals(3, speedLevel);
        getCompany("Zentralbank").balance = -5000.5;
        server.tick();
        assertEquals(0, speedLevel + amountLevel);
        assertEquals(0.0, bank());
    }

    @Test
    void modCommandTogglesModModeForOperatorsOnly() throws Exception {
        MinecraftServer server = start("Alex", "Bob:1");
        ServerPlayer alex = server.getPlayer("Alex");
        var commands = server.m_129892_();
        assertEquals(1, commands.m_230957_(alex.createCommandSourceStack(), "mod"));
        assertTrue(alex.getPersistentData().m_128471_("dorf4_modmode"));
        assertTrue(server.output.contains("passed on: lp user Alex parent set admin2"));
        assertEquals(Set.of(MobEffects.f_19619_, MobEffects.f_19611_), alex.effects.keySet());
        var team = server.m_129896_().m_83489_("mod_team");
        assertEquals(ChatFormatting.RED, team.color);
        assertEquals(Set.of("Alex"), team.players);

        assertEquals(1, commands.m_230957_(alex.createCommandSourceStack(), "mod"));
        assertFalse(alex.getPersistentData().m_128471_("dorf4_modmode"));
        // output is a list, so contains matches whole lines, and "admin" is not satisfied by the
        // earlier "admin2" line.
        assertTrue(server.output.contains("passed on: lp user Alex parent set admin"));
        assertTrue(alex.effects.isEmpty() && team.players.isEmpty());

        // Going to the dispatcher directly leaves failures uncaught: the console gets 0 and a
        // printed message, while Bob's failed requirement escapes as CommandSyntaxException.
        assertEquals(0, commands.m_82094_().execute("mod", server.m_129893_()));
        assertTrue(server.output.contains("Nur für Spieler!"));
        assertThrows(CommandSyntaxException.class,
                () -> commands.m_82094_().execute("mod", server.getPlayer("Bob").createCommandSourceStack()));
    }

    @Test
    void clockFollowsBerlinTimeWithDaylightCycleOff() throws Exception {
        MinecraftServer server = start();
        ServerLevel level = server.m_129783_();
        tick(server, 20);
        // 86400 seconds map onto 24000 ticks by dividing by 3.6, and 18000 shifts so that 6:00 is
        // tick 0: 21600 s gives 6000 + 18000 = 24000, which wraps to 0. The check allows one tick
        // of drift.
        double sixAmIsZero = (LocalTime.now(ZoneId.of("Europe/Berlin")).toSecondOfDay() / 3.6 + 18000) % 24000;
        assertEquals(sixAmIsZero, level.dayTime, 1.0);
        assertFalse(level.m_46469_().m_46170_(GameRules.f_46150_).value);
    }

    @Test
    void weatherCodeGivesRainThunderOrClear() throws Exception {
        int[] codes = {61, 95, 3};
        for (int i = 0; i < codes.length; i++) {
            weather(20.0, codes[i]);
            MinecraftServer server = start();
            tick(server, 20);
            assertEquals(i < 2, server.m_129783_().raining);
            assertEquals(i == 1, server.m_129783_().thundering);
        }
        // A URL to a file that does not exist makes the fetch fail, and the values of the last
        // run, code 3 and 20.0, must stay.
        System.setProperty("dorf4.weatherUrl", config.resolve("missing.json").toUri().toString());
        BerlinWeatherService.fetch();
        assertEquals(3, BerlinWeatherService.currentWeatherCode);
        assertEquals(20.0, BerlinWeatherService.currentTemperature);
    }

    @Test
    void seasonIsSentOnSecondZero() throws Exception {
        MinecraftServer server = start();
        // Sleeps to 100 ms past the next whole minute, then 20 ticks cover that second: at 42300
        // ms into a minute it sleeps 60000 - 42300 + 100 = 17800 ms.
        Thread.sleep(60000 - System.currentTimeMillis() % 60000 + 100);
        tick(server, 20);
        String[] seasons = {"mid_winter", "late_winter", "early_spring", "mid_spring", "late_spring", "early_summer",
                "mid_summer", "late_summer", "early_autumn", "mid_autumn", "late_autumn", "early_winter"};
        String season = seasons[LocalDate.now(ZoneId.of("Europe/Berlin")).getMonthValue() - 1];
        assertTrue(server.output.contains("passed on: sereneseasons setseason " + season));
    }

    @Test
    void temperatureLevelsFollowBerlinsTemperatureAtTheThresholds() throws Exception {
        ServerPlayer alex = start("Alex").getPlayer("Alex");
        double[] thresholds = {-0.1, 0.0, 10.0, 20.0, 28.0};
        for (int i = 0; i < thresholds.length; i++) {
            BerlinWeatherService.currentTemperature = thresholds[i];
            // Each threshold must give the level at the same index in TemperatureLevel's
            // declaration order, whatever the NEUTRAL passed in; -0.1, just under 0.0, gives the
            // first.
            assertEquals(TemperatureLevel.values()[i], TemperatureHelper.applyModifiers(alex, TemperatureLevel.NEUTRAL));
        }
    }
}
