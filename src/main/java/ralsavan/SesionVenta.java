package ralsavan;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Vector;

import ralsavan.entidad.TmsEmpresasTbl;
import ralsavan.entidad.TmsEstadoOperadoresV;
import ralsavan.entidad.TmsServiciosTbl;

/**
 * Sesion del programa: lee por JDBC las tablas de tms_esquema.sql. La fecha del dia y las listas
 * de empresas, servicios y operadores se cargan al crear la sesion; las incidencias, corridas y el
 * Programa Mensual de Trabajo se consultan en cada llamada.
 */
public class SesionVenta {

    private static final String SQL_EMPRESAS = "SELECT EMPRESA_NOMBRE FROM TMS_EMPRESAS_TBL ORDER BY EMPRESA_ID";
    private static final String SQL_SERVICIOS = "SELECT SERVICIO_NOMBRE FROM TMS_SERVICIOS_TBL ORDER BY SERVICIO_ID";
    private static final String SQL_OPERADORES = "SELECT CLAVE_OPERADOR, OPERADOR_NOMBRE_COMPLETO FROM TMS_ESTADO_OPERADORES_V ORDER BY CLAVE_OPERADOR";
    private static final String SQL_NOMBRE_OPERADOR = "SELECT OPERADOR_NOMBRE_COMPLETO FROM TMS_ESTADO_OPERADORES_V WHERE CLAVE_OPERADOR = ?";
    private static final String SQL_ACTIVIDAD = "SELECT ACTIVIDAD_NOMBRE FROM TMS_ACTIVIDADES_TBL WHERE ACTIVIDAD_ID = ?";
    private static final String SQL_INCIDENCIAS_DIA =
            "SELECT A.ACTIVIDAD_NOMBRE, I.FECHA_INICIAL, I.FECHA_FINAL, I.OBSERVACION, I.STATUS"
            + " FROM TMS_INCIDENCIAS_TBL I JOIN TMS_ACTIVIDADES_TBL A ON A.ACTIVIDAD_ID = I.ACTIVIDAD_ID"
            + " WHERE I.CLAVE_OPERADOR = ? AND I.FECHA_INICIAL <= ? AND I.FECHA_FINAL >= ?"
            + " ORDER BY I.FECHA_INICIAL, I.INCIDENCIA_ID";
    private static final String SQL_CORRIDAS_DIA =
            "SELECT C.FECHA_HORA, S.SERVICIO_NOMBRE, C.ORIGEN, C.DESTINO, C.AUTOBUS"
            + " FROM TMS_CORRIDAS_TBL C JOIN TMS_SERVICIOS_TBL S ON S.SERVICIO_ID = C.SERVICIO_ID"
            + " WHERE C.CLAVE_OPERADOR = ? AND C.FECHA_HORA >= ? AND C.FECHA_HORA < ?"
            + " ORDER BY C.FECHA_HORA";
    private static final String SQL_OPERADORES_PMT =
            "SELECT O.CLAVE_OPERADOR, O.AUTOBUS, O.CATEGORIA FROM TMS_OPERADORES_TBL O"
            + " JOIN TMS_EMPRESAS_TBL E ON E.EMPRESA_ID = O.EMPRESA_ID"
            + " JOIN TMS_SERVICIOS_TBL S ON S.SERVICIO_ID = O.SERVICIO_ID"
            + " WHERE E.EMPRESA_NOMBRE = ? AND S.SERVICIO_NOMBRE = ? ORDER BY O.CLAVE_OPERADOR";
    private static final String SQL_INCIDENCIAS_PMT =
            "SELECT ACTIVIDAD_ID, OBSERVACION, STATUS, FECHA_INICIAL, FECHA_FINAL FROM TMS_INCIDENCIAS_TBL"
            + " WHERE CLAVE_OPERADOR = ? AND FECHA_INICIAL < ? AND FECHA_FINAL >= ?"
            + " ORDER BY FECHA_INICIAL, INCIDENCIA_ID";
    private static final String SQL_CORRIDAS_PMT =
            "SELECT CORRIDA_NUMERO, FECHA_HORA FROM TMS_CORRIDAS_TBL"
            + " WHERE CLAVE_OPERADOR = ? AND FECHA_HORA >= ? AND FECHA_HORA < ? ORDER BY FECHA_HORA";

    private DateTimeFormatter formatoFecha = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private DateTimeFormatter formatoFechaHora = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private Connection conexion;
    private String toDate;
    private Vector tmsEmpresasTbl = new Vector();
    private Vector tmsServiciosTbl = new Vector();
    private Vector tmsEstadoOperadoresV = new Vector();
    private int filaOperadorSeleccionado = -1;

    public SesionVenta(Connection pConexion) throws SQLException {
        conexion = pConexion;
        toDate = ((Date) ((Vector) consulta("SELECT CURRENT_DATE").get(0)).get(0)).toLocalDate().format(formatoFecha);
        for (Object fila : consulta(SQL_EMPRESAS)) {
            tmsEmpresasTbl.add(new TmsEmpresasTbl((String) ((Vector) fila).get(0)));
        }
        for (Object fila : consulta(SQL_SERVICIOS)) {
            tmsServiciosTbl.add(new TmsServiciosTbl((String) ((Vector) fila).get(0)));
        }
        for (Object fila : consulta(SQL_OPERADORES)) {
            tmsEstadoOperadoresV.add(new TmsEstadoOperadoresV((String) ((Vector) fila).get(0), (String) ((Vector) fila).get(1)));
        }
    }

    /**
     * La fecha del dia segun la base de datos, como dd/MM/yyyy.
     */
    public String getToDate() {
        return toDate;
    }

    public Vector getTmsEmpresasTbl() {
        return tmsEmpresasTbl;
    }

    public Vector getTmsServiciosTbl() {
        return tmsServiciosTbl;
    }

    public Vector getTmsEstadoOperadoresV() {
        return tmsEstadoOperadoresV;
    }

    /**
     * El renglon de getTmsEstadoOperadoresV() que el usuario eligio en JDlgOperador.
     */
    public int getFilaOperadorSeleccionado() {
        return filaOperadorSeleccionado;
    }

    public void setFilaOperadorSeleccionado(int pFila) {
        filaOperadorSeleccionado = pFila;
    }

    public String getNombreOperador(String claveOperador) {
        return valor(SQL_NOMBRE_OPERADOR, claveOperador);
    }

    public String getActividad(Long actividadId) {
        return valor(SQL_ACTIVIDAD, actividadId);
    }

    /**
     * Incidencias del operador que cubren la fecha dd/MM/yyyy, cada una un Vector de tipo, fecha
     * inicial, fecha final, observacion (puede ser null) y status; null si la consulta falla.
     */
    public Vector getIncidenciasOperadorByDay(String claveOperador, String fecha) {
        try {
            LocalDate dia = LocalDate.parse(fecha, formatoFecha);
            Vector incidencias = consulta(SQL_INCIDENCIAS_DIA, claveOperador, Date.valueOf(dia), Date.valueOf(dia));
            for (Object incidencia : incidencias) {
                Vector campos = (Vector) incidencia;
                campos.set(1, ((Date) campos.get(1)).toLocalDate().format(formatoFecha));
                campos.set(2, ((Date) campos.get(2)).toLocalDate().format(formatoFecha));
            }
            return incidencias;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Corridas del operador en la fecha dd/MM/yyyy, cada una un Vector de fecha y hora, servicio,
     * origen, destino y autobus; null si la consulta falla.
     */
    public Vector getCorridasOperadorByDay(String claveOperador, String fecha) {
        try {
            LocalDate dia = LocalDate.parse(fecha, formatoFecha);
            Vector corridas = consulta(SQL_CORRIDAS_DIA, claveOperador,
                    Timestamp.valueOf(dia.atStartOfDay()), Timestamp.valueOf(dia.plusDays(1).atStartOfDay()));
            for (Object corrida : corridas) {
                Vector campos = (Vector) corrida;
                campos.set(0, ((Timestamp) campos.get(0)).toLocalDateTime().format(formatoFechaHora));
            }
            return corridas;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Texto que JDlgPMT.ConstruyePMT lee para el mes MM/yyyy: un registro por operador de la
     * empresa y el servicio, separados por "|". Cada registro es "operador,autobus,categoria&"
     * seguido de un "inci;ccor" por dia separados por ",": inci es SINC o
     * "actividad-observacion-status" de la primera incidencia que cubre el dia, y ccor es SCOR o los
     * numeros de corrida separados por "-". Vacio si ningun operador coincide o la consulta falla.
     */
    public String obtenerPMT(String mes, String empresa, String servicio) {
        StringBuffer pmt = new StringBuffer();
        try {
            LocalDate inicio = LocalDate.parse("01/" + mes, formatoFecha);
            LocalDate fin = inicio.plusMonths(1);
            int dias = inicio.lengthOfMonth();
            for (Object operador : consulta(SQL_OPERADORES_PMT, empresa, servicio)) {
                Vector datosOperador = (Vector) operador;
                String clave = (String) datosOperador.get(0);
                String[] inci = new String[dias];
                String[] ccor = new String[dias];
                for (Object incidencia : consulta(SQL_INCIDENCIAS_PMT, clave, Date.valueOf(fin), Date.valueOf(inicio))) {
                    Vector campos = (Vector) incidencia;
                    LocalDate fechaInicial = ((Date) campos.get(3)).toLocalDate();
                    LocalDate fechaFinal = ((Date) campos.get(4)).toLocalDate();
                    for (int d = 0; d < dias; d++) {
                        LocalDate dia = inicio.plusDays(d);
                        if (inci[d] == null && !dia.isBefore(fechaInicial) && !dia.isAfter(fechaFinal)) {
                            inci[d] = campos.get(0) + "-" + campoPMT(campos.get(1)) + "-" + campoPMT(campos.get(2));
                        }
                    }
                }
                for (Object corrida : consulta(SQL_CORRIDAS_PMT, clave,
                        Timestamp.valueOf(inicio.atStartOfDay()), Timestamp.valueOf(fin.atStartOfDay()))) {
                    Vector campos = (Vector) corrida;
                    int d = ((Timestamp) campos.get(1)).toLocalDateTime().getDayOfMonth() - 1;
                    ccor[d] = (ccor[d] == null ? "" : ccor[d] + "-") + campos.get(0);
                }
                pmt.append(pmt.length() > 0 ? "|" : "").append(clave).append(',').append(datosOperador.get(1))
                        .append(',').append(datosOperador.get(2)).append('&');
                for (int d = 0; d < dias; d++) {
                    pmt.append(d > 0 ? "," : "").append(inci[d] == null ? "SINC" : inci[d])
                            .append(';').append(ccor[d] == null ? "SCOR" : ccor[d]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return pmt.toString();
    }

    /**
     * VACIO para un campo vacio; los separadores del formato (| & , ; -) se cambian por espacios
     * para que ConstruyePMT no parta el campo.
     */
    private String campoPMT(Object campo) {
        if (campo == null || campo.toString().trim().length() == 0) {
            return "VACIO";
        }
        return campo.toString().replaceAll("[|&,;-]", " ");
    }

    /**
     * La primera columna del primer renglon, o null si no hay renglones o la consulta falla.
     */
    private String valor(String sql, Object parametro) {
        try {
            Vector filas = consulta(sql, parametro);
            return filas.isEmpty() ? null : (String) ((Vector) filas.get(0)).get(0);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Ejecuta la consulta con sus parametros y devuelve un Vector de renglones, cada uno un Vector
     * con sus columnas.
     */
    private Vector consulta(String sql, Object... parametros) throws SQLException {
        Vector filas = new Vector();
        try (PreparedStatement ps = conexion.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            ResultSet rs = ps.executeQuery();
            int columnas = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Vector fila = new Vector();
                for (int c = 1; c <= columnas; c++) {
                    fila.add(rs.getObject(c));
                }
                filas.add(fila);
            }
        }
        return filas;
    }
}
