package ralsavan.entidad;

/**
 * Renglon de TMS_SERVICIOS_TBL: un servicio, tal como lo muestra el combo de JDlgPMT.
 */
public class TmsServiciosTbl {

    private String servicioNombre;

    public TmsServiciosTbl(String pServicioNombre) {
        servicioNombre = pServicioNombre;
    }

    public String getServicioNombre() {
        return servicioNombre;
    }
}
