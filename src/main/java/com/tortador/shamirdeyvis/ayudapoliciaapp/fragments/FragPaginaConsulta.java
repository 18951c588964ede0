/*
 * Shows a fixed list of fourteen external web services, each with a title, a description, an image
 * resource and a URL, in a vertical RecyclerView drawn with custom dividers. onCreateView reads
 * the session ids from the arguments and opens the database through the helper. It then clears and
 * refills the item list with LlenarPaginas and builds a PaginasAdapterConsulta over it. The list
 * is hard-coded in LlenarPaginas, so changing the entries or their order there changes what is
 * displayed, in the same order.
 */
package com.tortador.shamirdeyvis.ayudapoliciaapp.fragments;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortador.shamirdeyvis.ayudapoliciaapp.R;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.Pagina;
import com.tortador.shamirdeyvis.ayudapoliciaapp.sqlite.sqlite_amigo_policia;

import java.util.ArrayList;

public class FragPaginaConsulta extends Fragment {

    private View v;

    private RecyclerView recyclerPagina;
    private RecyclerView.LayoutManager lManager;
    /**
     * Public, so other code can reach the adapter once onCreateView has created it; before that it
     * is null.
     */
    public RecyclerView.Adapter adapter;
    /**
     * The list is created once per instance. LlenarPaginas only appends, so onCreateView clears
     * the list first; a second onCreateView on the same instance shows each entry once.
     */
    private ArrayList<Pagina> itemsPagina = new ArrayList<>();

    private SQLiteDatabase DB;
    private sqlite_amigo_policia HelperDB;
    public String ID_SECION_USUARIO,ID_SECION_POLICIA,ID_SECION_COMISARIA;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v =  inflater.inflate(R.layout.fragment_consulta_paginas,container,false);

        HelperDB = new sqlite_amigo_policia(v.getContext());
        // The helper is built from the inflated view's context, and a writable database is opened
        // each time the view is created.
        DB = HelperDB.getWritableDatabase();

        // getArguments() must return a Bundle before the view is created, or these reads throw a
        // NullPointerException; missing keys give null.
        ID_SECION_USUARIO = this.getArguments().getString("id_usuario");
        ID_SECION_POLICIA = this.getArguments().getString("id_policia");
        ID_SECION_COMISARIA = this.getArguments().getString("id_comisaria");

        recyclerPagina = (RecyclerView)v.findViewById(R.id.recyclerContenedorPaginas);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // it can skip a full relayout when items change.
        recyclerPagina.setHasFixedSize(true);
        lManager = new LinearLayoutManager(v.getContext());
        recyclerPagina.setLayoutManager(lManager);
        DividerItemDecoration separador = new DividerItemDecoration(v.getContext(),DividerItemDecoration.VERTICAL);
        // Replaces the divider's default drawable with R.drawable.separador, and every gap between
        // rows is drawn with it.
        separador.setDrawable(getContext().getResources().getDrawable(R.drawable.separador));
        recyclerPagina.addItemDecoration(separador);

        itemsPagina.clear();
        LlenarPaginas();

        // The adapter is created only after the list has been filled, so the first layout already
        // shows all fourteen entries.
        adapter = new PaginasAdapterConsulta(itemsPagina);
        recyclerPagina.setAdapter(adapter);

        return v;
    }
    /**
     * Appends entries and never clears the list, so calling it a second time without a clear first
     * adds the whole set again; any call made after the adapter is attached also needs the adapter
     * to be notified.
     */
    public void LlenarPaginas(){
        // Each Pagina takes, in order, the title, the description text, the drawable for its image
        // and the URL of the service; the entries show in the order they are added here.
        itemsPagina.add(new Pagina("SISTEMA SIDPOL","Sistema Policial que automatiza el proceso del registro de las Actas dedenuncias, Actas de Intervenci\u00f3n, Denuncias Directas, Ocurrencias, Registro de detenidos y consultas relacionadas a estas como reportes estad\u00edsticos, documentos resultados (Informes, ofcios, etc.)",R.drawable.sidpol,"https://denuncias.pnp.gob.pe/denuncias/"));
        itemsPagina.add(new Pagina("SISTEMA ESINPOL","Sistema de requisitorias de personas, para su uso en las comisar\u00edas a nivel nacional, su uso es limitado, solo los efectivos que cuenten con autorizaci\u00f3n y que tengan a su nombre un usuario y una clave podr\u00e1 acceder a este servicio, se recomienda precauci\u00f3n con este sistema.",R.drawable.esinpol,"https://sinpol.pnp.gob.pe/esinpol/"));
        itemsPagina.add(new Pagina("SISTEMA AGUILA 6","Sistema de personal de la PNP, con acceso a los datos de toda la familia PNP, puedes encontrar noticias de leyes y directivas que le concierne a la Polic\u00eda Nacional del Per\u00fa, su uso es exclusivo para aquellos efectivos que cuentan con un usuario y una clave.",R.drawable.aguila,"https://aguila6.pnp.gob.pe/verintro.asp"));
        itemsPagina.add(new Pagina("BUSQUEDA DE MENORES DESAPARECIDOS","Conoce la lista de menores de edad desaparecidos para poderlos ubicar lo mas antes posible, este sistema fue creado por el Ministerio del Interior con el fin de ayudar a buscar menores que hasta el momento no han podido aparecer, ingrese para que pueda buscarlos.",R.drawable.busqueda,"http://teestamosbuscando.pe/"));
        itemsPagina.add(new Pagina("PLANILLA VIRTUAL PNP","Ingrese para que pueda ver los detalles de su planilla mensual PNP, solo necesita un usuario y clave, que generalmente son el n\u00famero de CODOFIN y la clave puede ser su DNI o CIP.",R.drawable.planilla,"https://www.pnp.gob.pe/direcfin/planillavirtual/login.aspx"));
        itemsPagina.add(new Pagina("SISTEMA DE RECOMPENSAS"," El Programa de Recompensas \u201cQue ellos se cuiden\u201d, implementado por el Ministerio del Interior (Mininter) ha contribuido con la ubicaci\u00f3n de y detenci\u00f3n de peligrosos delincuentes procesados por la justicia.",R.drawable.recompensa,"http://www.recompensas.pe/"));
        itemsPagina.add(new Pagina("RECORD DE CONDUCTOR","Sistema que sirve para verificar el record de conductor de un ciudadano, fue implementado por el Ministerio de Transporte y Comunicaciones, sirve tambi\u00e9n como requisito para interponer una denuncia por perdida de carnet de conductor.",R.drawable.record,"https://recordconductor.mtc.gob.pe/"));
        itemsPagina.add(new Pagina("VERIFICAR ESTADO DEL SOAT","Sistema implementado para verificar el estado de su SOAT vehicular, tambi\u00e9n tiene todo lo relacionado al SOAT como indemnizaciones, fondo de compensaci\u00f3n, etc.",R.drawable.soat1,"http://www.soat.com.pe/"));
        itemsPagina.add(new Pagina("APESEG VERIFICAR SOAT","Verifique su SOAT a trav\u00e9s de la p\u00e1gina de La Asociaci\u00f3n Peruana de Empresas y Seguros APESEG, tambi\u00e9n encontraras todo lo relacionado a seguros vehiculares y otros.",R.drawable.soat2,"https://www.apeseg.org.pe/consultas-soat/"));
        itemsPagina.add(new Pagina("VERIFICAR PLACA VEHICULAR","Servicio Gratuito que permite al usuario tener acceso directo y confiable a ciertos datos relacionados a las caracter\u00edsticas de los veh\u00edculos registrados a nivel nacional, as\u00ed como el o los titulares del veh\u00edculo. El acceso es a trav\u00e9s de una PC o un tel\u00e9fono m\u00f3vil con acceso a internet.",R.drawable.vehicular,"https://www.sunarp.gob.pe/seccion/servicios/detalles/0/c3.html"));
        itemsPagina.add(new Pagina("DEUDAS BANCA Y SEGUROS SBS","El Reporte de Deudas de la SBS contiene informaci\u00f3n sobre los cr\u00e9ditos que mantienes t\u00fa o tu familiar fallecido con las empresas del Sistema Financiero, incluyendo la calificaci\u00f3n que cada entidad otorga seg\u00fan los criterios previstos normativamente ",R.drawable.sbs,"https://reportedeudas.sbs.gob.pe/reportedeudasSBS1/Default.aspx"));
        itemsPagina.add(new Pagina("CORREO INSTITUCIONAL PNP","Correo implementado exclusivamente para la Instituci\u00f3n Policial, cada comisaria y Unidad PNP cuenta con un correo \u00fanico con el que se podr\u00e1 enviar y recibir documentos netamente de \u00edndole policial.",R.drawable.correopnp,"https://correo.pnp.gob.pe/owa/auth/logon.aspx"));
        itemsPagina.add(new Pagina("FOVIPOL","Es una instituci\u00f3n que se encuentra dentro de la estructura org\u00e1nica de la Polic\u00eda Nacional del Per\u00fa, que sirve para administrar los recursos financieros destinados a reducir el d\u00e9ficit de vivienda o terreno propio para el personal PNP y familiares con derecho que lo solicitan.",R.drawable.fovipol,"http://www.fovipol.gob.pe/"));
        itemsPagina.add(new Pagina("SALUDPOL","Gestiona los fondos destinados al financiamiento de prestaciones de salud dirigidas al personal de la PNP y sus familiares derechohabientes, a trav\u00e9s de una cobertura de los riesgos de salud.",R.drawable.saludpol,"https://www.saludpol.gob.pe/"));
    }
}
