/*
 * Each call to sesion() opens a new, separately named in-memory H2 database that runs
 * tms_esquema.sql. It then inserts the fixed test rows with parameterised statements and wraps the
 * connection in a SesionVenta, whose constructor loads its lists at once. Incidence and corrida
 * dates are offsets from MES, so the data follows the current month. One incidence starts before
 * the month begins, so month boundaries get exercised.
 */
package ralsavan;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.time.LocalDate;

/**
 * Base H2 en memoria con el esquema de la aplicacion y renglones de prueba fechados desde el primer
 * dia del mes actual (MES): dos empresas, dos servicios y tres operadores.
 */
public class BaseDatosPrueba {

    /**
     * Computed once when the class loads, so every test in one run uses the same month.
     */
    static final LocalDate MES = LocalDate.now().withDayOfMonth(1);
    /**
     * Raised on each call, so each session gets its own database name and starts with no rows from
     * an earlier test.
     */
    private static int bases = 0;
    /** La conexion de la ultima sesion creada. */
    static Connection conexion;

    static SesionVenta sesion() throws Exception {
        Connection c = conexion = DriverManager.getConnection("jdbc:h2:mem:prueba" + (bases++) + ";INIT=RUNSCRIPT FROM 'classpath:tms_esquema.sql'");
        ejecutar(c, "INSERT INTO TMS_EMPRESAS_TBL VALUES (1, 'EMPRESA UNO'), (2, 'EMPRESA DOS')");
        ejecutar(c, "INSERT INTO TMS_SERVICIOS_TBL VALUES (1, 'SERVICIO A'), (2, 'SERVICIO B')");
        ejecutar(c, "INSERT INTO TMS_OPERADORES_TBL VALUES ('11', 'ANA', 1, 1, '501', '0'), ('12', 'BETO', 1, 1, '502', '2'), ('13', 'CARLA', 2, 2, '503', '1')");
        ejecutar(c, "INSERT INTO TMS_ACTIVIDADES_TBL VALUES (1, 'Descanso'), (2, 'Vacaciones')");
        // Runs from three days before MES to MES plus one day, so within the month it covers days
        // 1 and 2. Its observation holds a comma and a hyphen, which SesionVenta.campoPMT turns
        // into spaces.
        ejecutar(c, "INSERT INTO TMS_INCIDENCIAS_TBL VALUES (1, '11', 2, ?, ?, 'AUTORIZADA', 'Fin de año, familia-viaje')", MES.minusDays(3), MES.plusDays(1));
        ejecutar(c, "INSERT INTO TMS_INCIDENCIAS_TBL VALUES (2, '11', 1, ?, ?, 'PENDIENTE', NULL)", MES.plusDays(4), MES.plusDays(4));
        ejecutar(c, "INSERT INTO TMS_INCIDENCIAS_TBL VALUES (3, '12', 1, ?, ?, 'AUTORIZADA', 'Cambio')", MES.plusDays(4), MES.plusDays(4));
        // Corridas 101 and 102 fall on offset 4, the fifth day. Corrida 103 is at midnight of
        // offset 5, so it counts on the sixth day, not the fifth.
        corrida(c, 101, "11", 4, "08:00");
        corrida(c, 102, "11", 4, "18:30");
        corrida(c, 103, "11", 5, "00:00");
        corrida(c, 104, "12", 0, "10:00");
        corrida(c, 105, "13", 4, "09:00");
        return new SesionVenta(c);
    }

    /**
     * dia is an offset from MES and hora is HH:mm; seconds are appended because Timestamp.valueOf
     * needs them. Every corrida gets servicio 1, the same route and bus 501.
     */
    private static void corrida(Connection c, int numero, String clave, int dia, String hora) throws Exception {
        ejecutar(c, "INSERT INTO TMS_CORRIDAS_TBL VALUES (?, ?, ?, 1, 'MONTERREY', 'SALTILLO', '501')",
                numero, clave, Timestamp.valueOf(MES.plusDays(dia) + " " + hora + ":00"));
    }

    private static void ejecutar(Connection c, String sql, Object... parametros) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            ps.executeUpdate();
        }
    }
}
