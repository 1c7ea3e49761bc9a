package ralsavan.entidad;

/**
 * Renglon de TMS_EMPRESAS_TBL: una empresa, tal como la muestra el combo de JDlgPMT.
 */
public class TmsEmpresasTbl {

    private String empresaNombre;

    public TmsEmpresasTbl(String pEmpresaNombre) {
        empresaNombre = pEmpresaNombre;
    }

    public String getEmpresaNombre() {
        return empresaNombre;
    }
}
