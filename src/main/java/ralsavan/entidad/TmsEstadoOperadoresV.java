package ralsavan.entidad;

/**
 * Renglon de la vista TMS_ESTADO_OPERADORES_V: la clave y el nombre completo de un operador.
 */
public class TmsEstadoOperadoresV {

    private String claveOperador;
    private String operadorNombreCompleto;

    public TmsEstadoOperadoresV(String pClaveOperador, String pOperadorNombreCompleto) {
        claveOperador = pClaveOperador;
        operadorNombreCompleto = pOperadorNombreCompleto;
    }

    public String getClaveOperador() {
        return claveOperador;
    }

    public String getOperadorNombreCompleto() {
        return operadorNombreCompleto;
    }
}
