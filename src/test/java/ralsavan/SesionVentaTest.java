/*
 * Tests SesionVenta against the BaseDatosPrueba database. It covers today's date, the company and
 * operator lists, operator 11's incidents and runs for a given day, and the monthly program
 * string. It also checks that queries after the connection closes return null or an empty string
 * instead of throwing.
 */
package ralsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import ralsavan.entidad.TmsEmpresasTbl;
import ralsavan.entidad.TmsEstadoOperadoresV;

public class SesionVentaTest {

    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final LocalDate MES = BaseDatosPrueba.MES;
    private SesionVenta sesion;

    @Before
    public void abrir() throws Exception {
        sesion = BaseDatosPrueba.sesion();
    }

    /**
     * Days are offsets from MES, so dia(1) is MES plus one day in dd/MM/yyyy.
     */
    private static String dia(int d) {
        return MES.plusDays(d).format(FECHA);
    }

    @Test
    public void cargaFechaYListasDeLaBase() {
        assertEquals(LocalDate.now().format(FECHA), sesion.getToDate());
        assertEquals("EMPRESA DOS", ((TmsEmpresasTbl) sesion.getTmsEmpresasTbl().get(1)).getEmpresaNombre());
        TmsEstadoOperadoresV operador = (TmsEstadoOperadoresV) sesion.getTmsEstadoOperadoresV().get(2);
        assertEquals("13 CARLA", operador.getClaveOperador() + " " + operador.getOperadorNombreCompleto());
    }

    @Test
    public void incidenciasQueCubrenElDiaDelOperador() {
        Vector incidencias = sesion.getIncidenciasOperadorByDay("11", dia(1));
        assertEquals(1, incidencias.size());
        // The vacation runs from three days before MES to dia(1), so it covers dia(1) but not
        // dia(2), which has no incident.
        assertEquals(Arrays.asList("Vacaciones", MES.minusDays(3).format(FECHA), dia(1), "Fin de año, familia-viaje", "AUTORIZADA"),
                incidencias.get(0));
        incidencias = sesion.getIncidenciasOperadorByDay("11", dia(4));
        // The comment column comes back as null for this rest day.
        assertEquals(Arrays.asList("Descanso", dia(4), dia(4), null, "PENDIENTE"), incidencias.get(0));
        assertEquals(1, incidencias.size());
        assertEquals(0, sesion.getIncidenciasOperadorByDay("11", dia(2)).size());
    }

    @Test
    public void corridasDelDiaSinLaDeMedianocheSiguiente() {
        // Only two runs are expected for dia(4), in time order, and the first row holds its time,
        // service, origin, destination and number.
        Vector corridas = sesion.getCorridasOperadorByDay("11", dia(4));
        assertEquals(2, corridas.size());
        assertEquals(Arrays.asList(dia(4) + " 08:00", "SERVICIO A", "MONTERREY", "SALTILLO", "501"), corridas.get(0));
        assertEquals(dia(4) + " 18:30", ((Vector) corridas.get(1)).get(0));
    }

    @Test
    public void programaMensualConElFormatoDeConstruyePMT() {
        // The expected string has one block per operator, separated by "|". Each block is
        // "key,number,number&" followed by one comma-separated entry per day, with SINC and SCOR
        // for a day with no incident and no runs. Commas and hyphens in a comment become spaces,
        // so "Fin de año, familia-viaje" becomes "Fin de año  familia viaje". A null comment shows
        // as VACIO, and several runs on one day are joined by "-", as in "101-102".
        String[] ana = new String[MES.lengthOfMonth()];
        String[] beto = new String[ana.length];
        Arrays.fill(ana, "SINC;SCOR");
        Arrays.fill(beto, "SINC;SCOR");
        ana[0] = "2-Fin de año  familia viaje-AUTORIZADA;SCOR";
        ana[1] = ana[0];
        ana[4] = "1-VACIO-PENDIENTE;101-102";
        ana[5] = "SINC;103";
        beto[0] = "SINC;104";
        beto[4] = "1-Cambio-AUTORIZADA;SCOR";
        String esperado = "11,501,0&" + String.join(",", ana) + "|12,502,2&" + String.join(",", beto);
        assertEquals(esperado, sesion.obtenerPMT(MES.format(DateTimeFormatter.ofPattern("MM/yyyy")), "EMPRESA UNO", "SERVICIO A"));
        // A company with no matching operators gives an empty string.
        assertEquals("", sesion.obtenerPMT(MES.format(DateTimeFormatter.ofPattern("MM/yyyy")), "EMPRESA DOS", "SERVICIO A"));
    }

    @Test
    public void unaConsultaFallidaNoLanzaExcepcion() throws Exception {
        // Closes the shared test connection so that the following queries fail inside SesionVenta.
        BaseDatosPrueba.conexion.close();
        assertNull(sesion.getIncidenciasOperadorByDay("11", dia(4)));
        assertNull(sesion.getCorridasOperadorByDay("11", dia(4)));
        assertEquals("", sesion.obtenerPMT("01/2024", "EMPRESA UNO", "SERVICIO A"));
    }
}
