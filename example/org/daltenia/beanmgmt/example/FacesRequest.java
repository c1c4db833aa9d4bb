package org.daltenia.beanmgmt.example;

import java.io.File;
import java.util.Locale;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import org.apache.myfaces.test.mock.MockApplication22;
import org.apache.myfaces.test.mock.MockExternalContext22;
import org.apache.myfaces.test.mock.MockFacesContext22;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockHttpSession;
import org.apache.myfaces.test.mock.MockServletContext;

/**
 * Sets up the Faces request that the UI server runs its pages and tools in, from the mocks of
 * myfaces-test.
 */
public class FacesRequest {

    /**
     * @param documentRoot the folder of the web application, read by getRealPath
     * @param locale the locale of the current view
     */
    public static FacesContext start(File documentRoot, Locale locale) {
        // One servlet context serves the session, the request and the external context, so
        // getRealPath reads documentRoot everywhere.
        MockServletContext servletContext = new MockServletContext();
        servletContext.setDocumentRoot(documentRoot);
        MockHttpServletRequest request = new MockHttpServletRequest(new MockHttpSession(servletContext));
        request.setServletContext(servletContext);
        MockFacesContext22 facesContext = new MockFacesContext22(new MockExternalContext22(servletContext, request, new MockHttpServletResponse()));
        facesContext.setApplication(new MockApplication22());
        // Each call builds a new context and view root. The tests call start again to switch the
        // view's locale.
        UIViewRoot viewRoot = new UIViewRoot();
        viewRoot.setLocale(locale);
        facesContext.setViewRoot(viewRoot);
        return facesContext;
    }
}
