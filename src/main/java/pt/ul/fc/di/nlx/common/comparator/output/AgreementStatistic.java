package pt.ul.fc.di.nlx.common.comparator.output;

/**
 * One class holds three kinds of data: per-suite counts from the long constructor, tag agreement
 * from a convergence matrix, or values read from a report (isReportData true). Fields a
 * constructor does not set keep their zero defaults, so their getters return 0 or NaN; for report
 * data, the getters of the report's header rows give the values read.
 */
public class AgreementStatistic {
	
	private AgreementStatistic oldStats;
	private boolean isReportData;
	
	private int totalSentences;
	private int sentences,bcntilSent, notbcntilSent, lostSentences, validSentences, validSentencesForDecision;
	private int acceptSentBoth, acceptSentByA1, acceptSentByA2, acceptSentByOne;
	private int rejectedSentByA1, rejectedSentByA2, rejectedSentBoth, rejectedSentByOne;
	
	private int totalAccept, totalRej;
	private int nbcntil,bcntil;
	private int sumTotalOpts, sumTotalParses, totalTags;
	
	private double acomKTM, acomKDecis, acomKRej;
	
	
	private double sumKappaByTreeMatch, sumKappaByDecis,sumExpAgreemTreeMatch,
	sumObsAgreemDecis, sumObsAgreemTreeMatch, rKappaTM,rKappaDecis,
	rKappaRej, obsAgreemRej, expAgreemRej, kappaRej, expAgr, obsAgr;  
	
	private int numberOfTags;
	private int [][] matrixOfConvergency;

	private double kappaS, obsAgreemD, expAgreemD, kappa,obsAgreemKappa, expAgreemKappa,alpha,expAgreemS,obsAgreemS;
	
	/**
	 * Calculates the mean values of a suite of annotated sentences, according to some mean agreement metrics. The object will
	 * also point to older stats, if present, and then calculates the accumulated results.
	 */
	public AgreementStatistic(int totalSentences, int parsedSentences, int bcntil, int notbcntil, int lostSentences, int acceptedByBoth,int numValidSentforDecis,
			int acceptedByAN1, int acceptedByAN2, int rejectedByBoth, 
			int rejectedByAN1, int rejectedByAN2,  
			double sumKappaBySentTreeMatch, double sumKappaBySentDecis, double sumExpAgreemTreeMatch, double sumObsAgreemTreeMatch,
			double sumObsAgreemDecis, int sumValidSentOpts, int sumValidSentAvailParses,AgreementStatistic oldS) { 
		this.oldStats=oldS;
		this.totalSentences=totalSentences;
		this.sentences=parsedSentences;
		this.bcntilSent=bcntil;
		this.notbcntilSent=notbcntil;

		//general statistics
		validSentences=parsedSentences-lostSentences;
		this.lostSentences=lostSentences;
		validSentencesForDecision=numValidSentforDecis;

		//Parse Tree Set Agreement - sentences
		acceptSentBoth=acceptedByBoth; 
		acceptSentByA1=acceptedByAN1;
		acceptSentByA2=acceptedByAN2;
		// Sum of the single-annotator acceptances, e.g. 3 by A1 and 2 by A2 gives 5.
		acceptSentByOne=acceptedByAN1+acceptedByAN2;
		rejectedSentBoth=rejectedByBoth;
		rejectedSentByA1=rejectedByAN1;
		rejectedSentByA2=rejectedByAN2;
		rejectedSentByOne=rejectedByAN1+rejectedByAN2;

		//ExpectedAgreement+ObservedAgreement+kappa TreeMatch+Decision
		this.sumExpAgreemTreeMatch=sumExpAgreemTreeMatch;
		this.sumObsAgreemTreeMatch=sumObsAgreemTreeMatch;
		this.sumObsAgreemDecis=sumObsAgreemDecis;
		this.sumKappaByTreeMatch=sumKappaBySentTreeMatch;
		this.sumKappaByDecis=sumKappaBySentDecis;
		sumTotalOpts=sumValidSentOpts;
		sumTotalParses=sumValidSentAvailParses;

		//Rejection
		obsAgreemRej=(double)rejectedSentBoth/(rejectedSentBoth+rejectedSentByOne);
		// Chance agreement for rejection is fixed at 0.5, so getKappaRejection reduces to 2*obs-1:
		// 0.5 gives 0 and 1.0 gives 1.
		expAgreemRej=0.5;

		// Accumulated values exist only when a previous statistic is chained; otherwise the acom
		// fields stay 0.
		if (oldStats!=null){
			this.calcAcums();
		}
	}
	
	/**
	 * Method for calculating the accumulated results.
	 */
	private void calcAcums(){
		// Rejection kappa is a plain mean of the two, while tree match and decision sums are
		// pooled over combined counts, so bigger suites weigh more: sums 3.0 and 1.0 over 4 and 1
		// sentences give 0.8.
		acomKRej=(getKappaRejection()+oldStats.getKappaRejection())/2;
		acomKTM=(oldStats.getSumKappaTreeMatch()+sumKappaByTreeMatch) / (oldStats.acceptSentBoth+acceptSentBoth);
		acomKDecis=(oldStats.sumKappaByDecis+sumKappaByDecis)/(oldStats.validSentencesForDecision+ validSentencesForDecision);
		
	}



	/** Calculates agreement values for the semantic tags according to the metric proposed by Artstein.
	 * @param matrixOfConvergency counts the frequency at which the annotators make the same judgmental decisions. 
	 */
	public AgreementStatistic(int[][] matrixOfConvergency){

		this.matrixOfConvergency=matrixOfConvergency;
		// The matrix must be square with side no larger than the number of tags, since totals are
		// sized by tag count but filled by matrix length.
		numberOfTags=SemanticTag.values().length;
		totc1=new int[numberOfTags];
		totc2=new int[numberOfTags];
		loadTotals();
		// Row totals, the first annotator's tags, form the denominator for both observed and
		// expected agreement.
		totalTags=getSumTags();
		
		obsAgreemS=calculateObservedAgreem();
		// An empty matrix gives 0/0 here, so observed agreement falls back to 0.
		if (Double.isNaN(obsAgreemS)){
			obsAgreemS=0.0;
		}
		// Uniform chance agreement n*(1/n)^2 = 1/n; with 11 tags that is about 0.0909.
		expAgreemS=numberOfTags * ((1.0/numberOfTags) * (1.0/numberOfTags));	
		if (Double.isNaN(obsAgreemKappa)){
			obsAgreemKappa=0.0;
		}
		// Agreement against uniform chance, e.g. observed 0.6 with 11 tags gives
		// (0.6-0.0909)/0.9091, about 0.56.
		kappaS=(obsAgreemS-expAgreemS)/(1-expAgreemS);

		obsAgreemKappa=obsAgreemS;
		if (Double.isNaN(obsAgreemKappa)){
			obsAgreemKappa=0.0;
		}
		
		// Cohen-style chance: sum of the products of each annotator's tag proportions, e.g. totals
		// 6/4 and 5/5 over 10 give 0.6*0.5+0.4*0.5 = 0.5. With no tags this is NaN, and no
		// fallback applies.
		expAgreemKappa=sumExpAgreemKappa();
		kappa=(obsAgreemKappa-expAgreemKappa)/(1-expAgreemKappa);
		alpha=calculateAlpha();
	}

	/*
	 * Krippendorff's alpha for two annotators and nominal tags (Artstein and Poesio): 1 - Do/De,
	 * with Do the cells off the diagonal over totalTags, and De the sum over tags k != k' of
	 * n_k * n_k' over 2N(2N-1), where n_k is both annotators' total for tag k and N is totalTags.
	 */
	private double calculateAlpha(){
		// totalTags holds every cell, so the cells off the diagonal are totalTags less the diagonal.
		double disagreed=totalTags, sumSquares=0.0;
		for (int i=0;i<matrixOfConvergency.length;i++){
			disagreed-=matrixOfConvergency[i][i];
			sumSquares+=(double)(totc1[i]+totc2[i])*(totc1[i]+totc2[i]);
		}
		double pairs=2.0*totalTags;
		return 1-(disagreed/totalTags)/((pairs*pairs-sumSquares)/(pairs*(pairs-1)));
	}

	private int[] totc1;
	private int[] totc2;


	/**
	 * Gets the sum of all tags given by the first annotator.
	 * @return the total number of tags.
	 */
	private int getSumTags() {
		int total=0;
		for (int i=0;i<totc1.length;i++){
			total+=totc1[i];
		}
		return total;	
	}


	/*
	 * Gets the expected agreement for the kappa metric, from the products of the annotators' tag proportions.
	 */
	private double sumExpAgreemKappa(){
		double sum=0.0;
		for(int i=0;i<totc1.length && i<totc2.length;i++){
			sum+=((double)totc1[i]/totalTags) * ((double)totc2[i]/totalTags);
		}
		return sum;
	}


	/*
	 * Adds the total of annotations to the annotators (total number of tags in the column / line)
	 */
	private void loadTotals() {
		int x=0;
		int y=0;
		// matrix[x][y] counts items the first annotator gave x and the second gave y: column sums
		// go to totc2 and row sums to totc1.
		for (y=0;y<matrixOfConvergency.length;y++){
			for (x=0;x<matrixOfConvergency.length;x++){
				totc2[y]+=matrixOfConvergency[x][y];
			}
		}


		for (x=0;x<matrixOfConvergency.length;x++){
			for (y=0;y<matrixOfConvergency.length;y++){
				totc1[x]+=matrixOfConvergency[x][y];
			}
		}

	}

	private double calculateObservedAgreem(){
		int agreedItems = 0;

		for(int i=0; i<matrixOfConvergency.length;i++) {
			agreedItems+=matrixOfConvergency[i][i];
		}
		// Observed agreement is the diagonal count over all tags.
		return (double) agreedItems / totalTags;
	}


	/**
	 * Holds the mean agreement values by suite of sentences, according to the Artstein alpha along with the Kappa metric proposed by Cohen.
	 * @param sentences number of sentences annotated.
	 * @param kappa mean value of the Kappa metric.
	 * @param alpha mean value of the alpha metric (Artstein).
	 */
	public AgreementStatistic(int sentences, double kappa, double alpha){
		// Only sentences, kappa and alpha are set; Kappa() returns this kappa, and getTotalTags()
		// the number written as "Total Items:".
		this.sentences=sentences;
		this.totalTags=sentences;
		this.kappa=kappa;
		this.alpha=alpha;
	}
	/**
	 * Holds agreement values read from a report.
	 * @param parsed number of sentences parsed.
	 * @param bcntil Number of sentences annotated by CNTIL 
	 * @param nbcntil Number of sentences not annotated by CNTIL 
	 * @param totalAccept total of accepted sentences
	 * @param totalR total of rejected sentences
	 * @param rejectionK mean value of kappa metric for rejection of possible syntactic trees.
	 * @param treeMatchK average values for Kappa metric for Tree matching
	 * @param decisionK mean value of kappa metric for hipothesis acceptance or decision
	 */
	public AgreementStatistic(int parsed, int bcntil, int nbcntil,
			int totalAccept, int totalR, double rejectionK, double treeMatchK, double decisionK) {
		super();
		// Report values live in their own fields: the getters of the header rows give them for
		// these objects, and equals matches them against computed fields.
		this.isReportData=true;
		sentences=parsed;
		this.bcntil=bcntil;
		this.nbcntil=nbcntil;
		this.totalAccept=totalAccept;
		this.totalRej=totalR;
		this.rKappaTM=treeMatchK;
		this.rKappaDecis=decisionK;
		this.rKappaRej=rejectionK;
	}
	public double getAverageExpAgreemTreeMatch(){
		// Averages use double division, so a zero count gives NaN or Infinity instead of throwing.
		return sumExpAgreemTreeMatch/acceptSentBoth;
	}

	public double getAverageObsAgreemTreeMatch() {
		return sumObsAgreemTreeMatch/acceptSentBoth;
	}
	
	public double getAverageObsAgreemDecis() {
		return sumObsAgreemDecis/validSentencesForDecision;
	}

	public double getKappaRejection(){
		if (isReportData) return rKappaRej;
		return (obsAgreemRej-expAgreemRej)/(1-expAgreemRej);
	}
	
	public double getObsAgreemRej(){
		return obsAgreemRej;
	}
	public double getExpAgreemRej(){
		return expAgreemRej;
	}
	
	public double getAverageKappaForTreeMatch(){
		if (isReportData) return rKappaTM;
		return sumKappaByTreeMatch/acceptSentBoth;
	}

	public double getAverageKappaForDecision() {
		if (isReportData) return rKappaDecis;
		return sumKappaByDecis/validSentencesForDecision;
	}

	public double getAverageOptionsPerSentence(){
		return (double)sumTotalOpts/validSentencesForDecision;
	}

	public double getAverageNumberOfParseTrees(){
		return (double)sumTotalParses/validSentences;
	}
	public double alpha() {
		return alpha;
	}

	public double observedAgreementS(){
		return obsAgreemS;
	}
	
	public double expectedAgreementS(){
		return expAgreemS;
	}
	
	public double expectedAgreementK(){
		return expAgreemKappa;
	}

	public double acomKTM(){
		return acomKTM;
	}


	public double acomKDecis(){
		return acomKDecis;
	}

	public double acomKRej(){
		return acomKRej;
	}

	public int getSentences() {
		return sentences;
	}

	public int totalRejected(){
		if (isReportData) return totalRej;
		return rejectedSentByA1+rejectedSentByA2+rejectedSentBoth;
	}

	public int totalAccepted(){
		if (isReportData) return totalAccept;
		return acceptSentBoth+acceptSentByA1+acceptSentByA2;
	}

	public int getAcceptSentBoth() {
		return acceptSentBoth;
	}

	public int getAcceptSentByA2() {
		return acceptSentByA2;
	}

	public int getAcceptSentByA1() {
		return acceptSentByA1;
	}

	public int getRejectedSentByA1() {
		return rejectedSentByA1;
	}

	public int getRejectedSentByA2() {
		return rejectedSentByA2;
	}

	public int getRejectedSentByBoth() {
		return rejectedSentBoth;
	}
	
	/**
	 * Returns the Cohen-style kappa field, not the kappaS field computed against uniform chance.
	 */
	public double Kappa(){
		return kappa;
	}

	/**
	 * Returns the kappaS field, computed against uniform chance (expectedAgreementS).
	 */
	public double KappaS(){
		return kappaS;
	}
	
	public boolean isReportData(){
		return isReportData;
	}

	public int getTotalTags() {
		return totalTags;
	}

	public int getLostSentences() {
		return lostSentences;
	}
	public int getValidSentences(){
		return validSentences;
	}
	public int getValidSentDecis() {
		return validSentencesForDecision;
	}

	public double getSumExpAgreemTreeMatch() {
		return sumExpAgreemTreeMatch;
	}

	public double getSumObsAgreemTreeMatch() {
		return sumObsAgreemTreeMatch;
	}

	public double getSumKappaTreeMatch() {
		return sumKappaByTreeMatch;
	}

	public double getSumExpAgreemDecision() {
		// Expected decision agreement is 0.5 per sentence, so 10 sentences give 5.0.
		return 0.5*validSentencesForDecision;
	}

	public double getSumObsAgreemDecision() {
		return sumObsAgreemDecis;
	}

	public double getSumKappaDecision() {
		return sumKappaByDecis;
	}

	public int sumTotalOpts() {
		return sumTotalOpts;
	}
	
	public int sumTotalParses() {
		return sumTotalParses;
	}

	/**
	 * Which fields are compared depends on whether each side holds report data; mixed pairs match
	 * report totals against computed sums, and report kappas against the computed ones within the
	 * three fraction digits a report keeps.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AgreementStatistic other = (AgreementStatistic) obj;
		if (isReportData && other.isReportData()){

			if (this.totalAccept!=other.totalAccept) return false;
			if (this.bcntil!=other.bcntil) return false;
			if (this.nbcntil!=other.nbcntil) return false;
			if (this.totalRej!=other.totalRej) return false;
			if (this.expAgr!=other.expAgr) return false;
			if (this.obsAgr!=other.obsAgr) return false;
			if (this.rKappaTM!=other.rKappaTM) return false;
			if (this.rKappaDecis!=other.rKappaDecis) return false;
			if (this.rKappaRej!=other.rKappaRej) return false;
		}

		//se this não é report data e other sim pode ser utilizado assim
		else if (!isReportData && other.isReportData()){
			if (acceptSentBoth+acceptSentByOne != other.totalAccept) return false;
			if (rejectedSentBoth+rejectedSentByA1+rejectedSentByA2 != other.totalRej) return false;
			if (expAgreemS!=other.expAgr) return false;
			if (obsAgreemS!=other.obsAgr) return false;
			if (differs(getAverageKappaForTreeMatch(), other.rKappaTM)) return false;
			if (differs(getAverageKappaForDecision(), other.rKappaDecis)) return false;
			if (differs(getKappaRejection(), other.rKappaRej)) return false;
		}
		else if(!other.isReportData() && isReportData()){
			// The same comparison as the branch above, from the computed side.
			return other.equals(this);
		}
		else{

			if (acceptSentBoth != other.acceptSentBoth)
				return false;
			if (acceptSentByA1 != other.acceptSentByA1)
				return false;
			if (acceptSentByA2 != other.acceptSentByA2)
				return false;
			if (acceptSentByOne != other.acceptSentByOne)
				return false;
			if (Double.doubleToLongBits(alpha) != Double
					.doubleToLongBits(other.alpha))
				return false;
			if (Double.doubleToLongBits(expAgr) != Double
					.doubleToLongBits(other.expAgr))
				return false;
			if (Double.doubleToLongBits(expAgreemS) != Double
					.doubleToLongBits(other.expAgreemS))
				return false;
			if (Double.doubleToLongBits(kappa) != Double
					.doubleToLongBits(other.kappa))
				return false;
			if (Double.doubleToLongBits(kappaS) != Double
					.doubleToLongBits(other.kappaS))
				return false;
			if (Double.doubleToLongBits(obsAgreemS) != Double
					.doubleToLongBits(other.obsAgreemS))
				return false;
			if (rejectedSentBoth != other.rejectedSentBoth)
				return false;
			if (rejectedSentByA1 != other.rejectedSentByA1)
				return false;
			if (rejectedSentByA2 != other.rejectedSentByA2)
				return false;
			if (sentences != other.sentences)
				return false;
		}
		return true;
	}

	/*
	 * A report keeps three fraction digits, so a value read from it stands for any computed value
	 * within half of the last digit: 0.333 for 1/3.
	 */
	private static boolean differs(double computed, double read){
		return Math.abs(computed-read)>0.0005;
	}

	public AgreementStatistic getOldStats() {
		return oldStats;
	}

	public int getSentencesNotCtl() {
		if (isReportData) return nbcntil;
		return notbcntilSent;
	}

	public int getSentencesCtl() {
		if (isReportData) return bcntil;
		return bcntilSent;
	}

	public int getTotalSentences() {
		return totalSentences;
	}
}
