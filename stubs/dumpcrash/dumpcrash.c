/*
 * Stand-in for the native crash catcher "dumpcrash" that Brasaria_CrashHandler loads with
 * System.loadLibrary. The real library installs signal handlers on a device and writes native crash
 * records; this one only lets the library load on a desktop JVM and captures nothing.
 */
int brasaria_dumpcrash_loaded = 1;
